/*
 * Shows a paged list of hot recruiting jobs under a banner header, fetched from the
 * HOT_RECRUIT_JOB endpoint with one shared request bean whose page number each load path sets
 * before calling loadJobs. Each HTTP callback decides the outcome and hands list changes to
 * ListUpdateHandler as messages; the handler replaces or appends rows, rebuilds the jids array and
 * toggles the footer and empty view. The job detail page drives further loading through EventBus:
 * a LoadNextEvent tagged with this class name loads the next page, and the handler answers with
 * LoadNextSuccessEvent carrying the new page's jids, or with LoadNextEmptyEvent. The fromSource
 * value, set from results returned by other screens, tells onResume whether to reload from page 1.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.HotRecruitJobAdapter;
import com.cytavo.official.bean.HotRecruitJobRequestBean;
import com.cytavo.official.bean.HotRecruitJobResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 热招职位页面
 */
public class HotRecruitJobActivity extends BaseCustomTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code for the subscription settings screen. Its result passes through
     * onActivityResult, where only the from extra is read, so a returned from of 0 makes onResume
     * reload the list.
     */
    public static final int REQUEST_CODE_SUBSCRIBE = 1000;

    /**
     * 发送和接收消息的常量
     */
    private static final int LOAD_MODE_REFRESH = 1;
    /**
     * The two groups share values: REFRESH equals PULL (1), MORE equals SCROLL (2) and RESUME
     * equals EXTRA (3). REFRESH, MORE and EXTRA serve as handler message codes, and INIT, PULL,
     * SCROLL and RESUME serve as load modes. The footer passes LOAD_MODE_MORE as its load mode, so
     * it compares equal to LOAD_MODE_SCROLL.
     */
    private static final int LOAD_MODE_MORE = 2;
    private static final int LOAD_MODE_RESUME = 3;
    private static final int LOAD_MODE_INIT = 0;
    private static final int LOAD_MODE_PULL = 1;
    private static final int LOAD_MODE_SCROLL = 2;
    private static final int LOAD_MODE_EXTRA = 3;

    /**
     * Rows the adapter shows. A fresh load clears and refills this list, and a next-page load
     * extends it. The adapter is built with this same list object.
     */
    private List<HotRecruitJobResponseBean.HotRecruitJob> jobs = new ArrayList<HotRecruitJobResponseBean.HotRecruitJob>();
    /**
     * Last page parsed in onSuccess. ListUpdateHandler reads this field when the refresh message
     * runs; the message itself does not carry the rows.
     */
    private List<HotRecruitJobResponseBean.HotRecruitJob> fetchedJobs = null;
    private ImageView bannerImage;

    private HotRecruitJobAdapter jobAdapter;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there. The
     * HTTP callbacks post list updates through it.
     */
    private ListUpdateHandler handler = new ListUpdateHandler();

    private ListView listView;

    private View footerContainer;

    private View footerProgressBar;

    private View footerView;

    private TextView footerMoreText;

    private HotRecruitJobRequestBean requestBean;

    /**
     * Job ids handed to the detail page for paging. After a fresh load it holds the whole list;
     * after a load requested from the detail page it holds only the newest page.
     */
    private String[] jids;

    /**
     * 列表底部- 该页是否是最后一页 0:非最后一页 1:最后一页
     */
    private int lastPageFlag = 0;

    /**
     * 用来区分加载更多的按钮与刷新按钮的枚举值，true：加载更多 ，false：刷新
     */
    private boolean isLoadingMore;

    /**
     * header-用户是否订阅（isSubscribe），为0时点击banner进入订阅设置
     */
    private int subscribeFlag = 1;

    /**
     * 页面来源标记：-1默认，1 从列表进入了职位详情，其余取返回结果中的from；为0时在onResume中重新加载
     */
    private int fromSource = -1;

    private LinearLayout emptyLayout;

    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_recruit_job, "热招职位");
        // Views must exist before listeners attach to them, and the request bean must be set
        // before loadJobs posts it. The first load shows the loading dialog.
        initViews();
        initListeners();
        initRequestBean();
        loadJobs(true, LOAD_MODE_INIT);
    }

    private void initViews() {
        // searchBt, mContext and mPullToRefreshListView are declared in the base activity.
        searchBt.setVisibility(View.GONE);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The banner header is inflated without a parent and added to the list below. It scrolls
        // with the rows and shifts item positions by the header count.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.hot_recruit_job_header1,
                null);
        bannerImage = (ImageView) headerView.findViewById(R.id.img_banner);
        bannerImage.setImageResource(R.drawable.hotjob_banner);
        bannerImage.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
        emptyText = (TextView) findViewById(R.id.tv_emptytext);

        // The footer acts as the load-more button. Its container takes the clicks, and the
        // progress bar and text swap while a page is loading.
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerContainer = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hot_recruit_job_listview);
        listView = mPullToRefreshListView.getRefreshableView();
        // Only pulling from the top is enabled, so onPullUpToRefresh is never reached. Further
        // pages come from the footer or from the detail page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        jobAdapter = new HotRecruitJobAdapter(this, jobs);
        listView.setAdapter(jobAdapter);
        // The list and footer stay hidden until the first successful page makes the handler show
        // them.
        listView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
    }

    private void initListeners() {
        footerContainer.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change turns pull-to-refresh back on. onActivityResult turns it
                // off while it jumps to the returned row.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts from page 1 with 24 rows and no dialog. Load mode PULL makes the
                // handler replace the list rather than append to it.
                requestBean.page = 1;
                requestBean.pageSize = 24;
                loadJobs(false, LOAD_MODE_PULL);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    @Override
    public void setContentView(int layoutResID, String title) {
        // Inflates the page into the base activity's content container and sets the title. The
        // empty view is inflated only once and reused on later calls.
        rootView = getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(rootView);
        titleTextView.setText(title);

        if (emptyViewViewLayoutView == null) {
            emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
        }
    }

    /**
     * 列表item的点击事件
     *
     * @param parent   ，列表
     * @param view     ，点击item的view
     * @param position ，点击item的index
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks that the detail page was opened from this list. A from extra returned to
        // onActivityResult overwrites this value.
        fromSource = 1;
        HotRecruitJobResponseBean.HotRecruitJob job = (HotRecruitJobResponseBean.HotRecruitJob) parent
                .getAdapter().getItem(position);

        // 跳转至职位详情
        if (job != null) {
            Intent intent = new Intent(mContext, JobInfoActivity.class);
            // 将存有列表jid的字符串数组传给详情页
            intent.putExtra("jids", jids);
            // Position counts the banner header row, so one is subtracted to match the index in
            // jobs and jids: position 3 gives clickIndex 2. A negative result falls back to the
            // position itself.
            int clickIndex = position - 1;
            if (clickIndex < 0) {
                clickIndex = position;
            }
            intent.putExtra("clickIndex", clickIndex);
            intent.putExtra("classname", "HotRecruitJobActivity");
            // Request code 1 identifies the detail page in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 从职位详情页返回且结果为RESULT_OK时，用当前列表重置jids，并滚动到返回的clickIndex位置
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Any returned intent sets fromSource, whatever the request code. The activity result
            // arrives before onResume, so a from of 0 here triggers the reload there.
            fromSource = data.getIntExtra("from", -1);
        }

        if (1 == requestCode // 1-从热招页面跳转过详情页
                && RESULT_OK == resultCode) {
            // 重置jids的值
            jids = new String[jobs.size()];
            int length = jobs.size();
            for (int i = 0; i < length; ++i) {
                jids[i] = jobs.get(i).jid;
            }

            if (data != null) {
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // The selection is posted so it runs after the list has laid out. Pull-to-refresh
                // is turned off for the jump and comes back on the next scroll state change. The
                // header count is added because clickIndex indexes jobs, not list rows: clickIndex
                // 2 with one header selects row 3.
                listView.post(new Runnable() {

                    @Override
                    public void run() {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listView.requestFocusFromTouch();
                        listView.setSelection(listView.getHeaderViewsCount() + clickIndex);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:
                // A visible progress bar means a page request is in flight, so repeated taps are
                // ignored.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                if (jobs != null && jobs.size() > 0) {
                    // The page is raised before the request. Because mode MORE equals SCROLL,
                    // onLoadMoreFailed lowers it again if the request fails: page 3 becomes 4,
                    // then returns to 3.
                    requestBean.page = requestBean.page + 1;
                    loadJobs(false, LOAD_MODE_MORE);
                }
                break;
            case R.id.img_banner:
                // The banner opens subscription settings only when the last response reported
                // isSubscribe 0.
                if (subscribeFlag == 0) {
                    openSubscribeSet();
                }
        }
    }

    private void openSubscribeSet() {
        Intent intent = new Intent(mContext, SubscribeSetActivity.class);
        intent.putExtra("custom_subscribed_change_from_hotrecruit", true);
        intent.putExtra("filter_type", 0);
        // The settings result comes back under REQUEST_CODE_SUBSCRIBE.
        startActivityForResult(intent, REQUEST_CODE_SUBSCRIBE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fromSource == 0) {
            // fromSource is reset first, so each returned from of 0 causes a single reload. The
            // list restarts at page 1 in RESUME mode, which replaces the rows.
            fromSource = -1;
            requestBean.page = 1;
            requestBean.pageSize = 24;
            loadJobs(true, LOAD_MODE_RESUME);
        }
    }

    /**
     * 初始化请求参数
     */
    private void initRequestBean() {
        // An existing bean is reused, so each call resets only the paging to page 1 with 24 rows
        // per page.
        if (requestBean == null) {
            requestBean = new HotRecruitJobRequestBean();
        }
        requestBean.page = 1;
        requestBean.pageSize = 24;
    }

    /**
     * 加载职位数据
     *
     * @param showDialog 是否显示等待框
     * @param loadMode   加载方式
     */
    private void loadJobs(boolean showDialog, final int loadMode) {
        if (showDialog) {
            showLoadingDialog();
        }
        // Every mode posts the same requestBean, so the page set by the caller decides which rows
        // come back.
        RequestManager.getInstance().postRequest(ApiUrls.HOT_RECRUIT_JOB, requestBean,
                HotRecruitJobResponseBean.class, null, this, new HttpCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        HotRecruitJobResponseBean responsetBean = (HotRecruitJobResponseBean) obj;
                        // The refresh spinner and loading dialog close before any check, so an
                        // early return leaves neither open.
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        if (responsetBean == null) {
                            return;
                        }

                        // 请求数据为空
                        if (responsetBean.data == null && responsetBean.code == 0) {
                            // A successful response without data shows the empty view and hides
                            // the list, even when rows were loaded earlier.
                            handler.sendEmptyMessage(LOAD_MODE_MORE);
                            return;
                        }

                        // 请求数据错误
                        if (responsetBean.code != 0) {
                            // A non-zero code leaves the list as it is; the footer, page and
                            // load-next flag are restored and the failure message shows.
                            onLoadMoreFailed(loadMode);
                            emptyText.setText(R.string.network_error2);
                            emptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }

                        // 刷新列表底部标记
                        lastPageFlag = getIsLastPage(responsetBean);
                        subscribeFlag = getIsSubscribe(responsetBean);

                        fetchedJobs = getJobList(responsetBean);
                        // Null means data had no jobList. The footer and page are restored, and a
                        // pending detail-page load is answered with an empty event.
                        if (fetchedJobs == null) {
                            onLoadMoreFailed(loadMode);
                            return;
                        }

                        // If both the new page and the list are empty, the empty view shows. If
                        // the page is empty after earlier rows, a resume reload shows the empty
                        // view and hides the list; other modes keep the rows and report that no
                        // more exist.
                        if (fetchedJobs.size() <= 0 && jobs.size() <= 0) {
                            handler.sendEmptyMessage(LOAD_MODE_MORE);
                            return;
                        } else if (fetchedJobs.size() == 0 && jobs.size() != 0) {
                            if (loadMode == LOAD_MODE_RESUME) {
                                handler.sendEmptyMessage(LOAD_MODE_MORE);
                            } else {
                                handler.sendEmptyMessage(LOAD_MODE_EXTRA);
                            }
                            return;
                        }

                        // 下面的代码会刷新界面

                        Message msg = handler.obtainMessage();
                        // 将一个整数放进msg的arg1
                        msg.what = LOAD_MODE_REFRESH;
                        // arg1 carries the load mode so the handler can choose between replacing
                        // and appending. The empty messages above leave arg1 at 0, which equals
                        // INIT, so onLoadMoreFailed does not lower the page for them.
                        msg.arg1 = loadMode;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public void onFailed(String result) {
                        // Request failure and no network are handled alike. Both restore the
                        // footer and page and show the network error text, and the list keeps its
                        // rows.
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        onLoadMoreFailed(loadMode);
                        emptyText.setText(R.string.network_error2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNoNet() {
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        onLoadMoreFailed(loadMode);
                        emptyText.setText(R.string.network_error2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Restores the footer and the page after a request that brought no rows.
     */
    private void onLoadMoreFailed(int loadMode) {
        // The footer returns to its tappable text. The page is lowered only in mode 2 (SCROLL, and
        // the footer's MORE) and only while it is above 1, which undoes the increment made before
        // the request.
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        if (loadMode == LOAD_MODE_SCROLL && requestBean.page > 1) {
            requestBean.page = requestBean.page - 1;
        }
        // A pending load from the detail page is answered with LoadNextEmptyEvent so it stops
        // waiting. The flag is cleared so that answer is sent only once.
        if (isLoadingMore) {
            isLoadingMore = false;
            EventBus.getDefault().post(new LoadNextEmptyEvent());
        }
    }

    /**
     * 列表界面数据刷新类
     */
    class ListUpdateHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_MODE_MORE:
                    // An empty result puts the empty view in place of the list.
                    emptyText.setText(R.string.search_empty);
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    onLoadMoreFailed(msg.arg1);
                    break;
                case LOAD_MODE_REFRESH:
                    int loadMode = msg.arg1;
                    if (fetchedJobs == null || fetchedJobs.size() <= 0) {
                        // 更新列表jid集合信息
                    } else {
                        // RESUME, PULL and INIT start over by clearing the list. Mode 2, from the
                        // footer or the detail page, appends the page instead.
                        if (loadMode == LOAD_MODE_RESUME || loadMode == LOAD_MODE_PULL
                                || loadMode == LOAD_MODE_INIT) {
                            jobs.clear();
                        }
                        jobs.addAll(fetchedJobs);
                        // For a load requested from the detail page, jids holds only the new page,
                        // which LoadNextSuccessEvent sends below. onActivityResult rebuilds the
                        // full array later.
                        if (isLoadingMore == false) {
                            // 非加载更多时，用整个列表的jid重置jids数组
                            jids = new String[jobs.size()];
                            int length = jobs.size();
                            for (int i = 0; i < length; ++i) {
                                jids[i] = jobs.get(i).jid;
                            }
                        } else {
                            jids = new String[fetchedJobs.size()];
                            int length = fetchedJobs.size();
                            for (int i = 0; i < length; ++i) {
                                jids[i] = fetchedJobs.get(i).jid;
                            }
                        }
                    }
                    emptyLayout.setVisibility(View.GONE);

                    listView.setVisibility(View.VISIBLE);
                    // The banner image follows the isSubscribe value. Values other than 0 and 1
                    // keep the current image.
                    if (subscribeFlag == 0) {
                        bannerImage
                                .setImageResource(R.drawable.hotjob_banner_nofilter_condition);
                    } else if (subscribeFlag == 1) {
                        bannerImage.setImageResource(R.drawable.hotjob_banner);
                    }
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    // The footer hides on the last page (isLastPage 1), so no further tap can
                    // request past it.
                    if (fetchedJobs == null || lastPageFlag == 1) {
                        setFooterVisible(false);
                    } else {
                        setFooterVisible(true);
                    }
                    jobAdapter.setJobList(jobs);
                    jobAdapter.notifyDataSetChanged();

                    // 发射EventBus消息
                    if (isLoadingMore) {
                        // Answers the detail page's LoadNextEvent with the new page's ids. The
                        // flag is cleared first so the answer is sent only once.
                        isLoadingMore = false;
                        LoadNextSuccessEvent successEvent = new LoadNextSuccessEvent();
                        successEvent.jids = jids;
                        successEvent.classname = "HotRecruitJobActivity";
                        EventBus.getDefault().post(successEvent);
                    }
                    break;
                case LOAD_MODE_EXTRA:
                    // The toast shows only while the footer is still visible. The footer is then
                    // hidden, so the toast appears once.
                    if (footerContainer.getVisibility() == View.VISIBLE) {
                        footerContainer.setVisibility(View.GONE);
                        ToastFactory.showToast(mContext, "没有更多数据了");
                    }
                    // LoadNextEmptyEvent is posted in every such case, whether or not the detail
                    // page asked for the page.
                    isLoadingMore = false;
                    // 发射EventBus消息
                    LoadNextEmptyEvent emptyEvent = new LoadNextEmptyEvent();
                    EventBus.getDefault().post(emptyEvent);
                    break;
                default:
                    break;
            }

        }
    }

    private void setFooterVisible(boolean visible) {
        // The visibility change is wrapped so any exception is logged through CrashHandler instead
        // of propagating.
        try {
            if (visible) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Parses a JSON string into a response bean with the shared Gson instance. A parse exception
     * is logged and null is returned.
     */
    public static HotRecruitJobResponseBean parseResponse(String jsonStr) {
        Type type = new TypeToken<HotRecruitJobResponseBean>() {
        }.getType();

        HotRecruitJobResponseBean bean = null;
        try {
            bean = JsonUtil.getGson().fromJson(jsonStr, type);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    /**
     * Returns null when the bean, its data or the job list is null. loadJobs treats null as a
     * failed page.
     */
    public static List<HotRecruitJobResponseBean.HotRecruitJob> getJobList(HotRecruitJobResponseBean HttpBean) {
        List<HotRecruitJobResponseBean.HotRecruitJob> jobList = null;
        try {
            if (HttpBean != null && HttpBean.data != null) {
                jobList = HttpBean.data.jobList;
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return jobList;
    }

    /**
     * Defaults to 0, meaning not the last page, when there is no data.
     */
    public static int getIsLastPage(HotRecruitJobResponseBean HttpBean) {
        if (HttpBean != null && HttpBean.data != null) {
            return HttpBean.data.isLastPage;
        }
        return 0;
    }

    /**
     * Defaults to 1, meaning subscribed, when there is no data. That value keeps the banner click
     * inert.
     */
    public static int getIsSubscribe(HotRecruitJobResponseBean HttpBean) {
        if (HttpBean != null && HttpBean.data != null) {
            return HttpBean.data.isSubscribe;
        }
        return 1;
    }

    /**
     * 详情页请求加载下一页：不是最后一页时加载更多，否则通知没有更多数据
     */
    public void onEventMainThread(LoadNextEvent event) {
        if (event == null) {
            return;
        }
        // Only events tagged with this class name, the classname extra given to the detail page,
        // are handled.
        if (!event.classname.equals("HotRecruitJobActivity")) {
            return;
        } else {
            // While more pages exist, the next page loads in SCROLL mode without a dialog, and the
            // handler answers with LoadNextSuccessEvent. On the last page, LoadNextEmptyEvent is
            // posted at once.
            if (lastPageFlag == 0) {
                isLoadingMore = true;
                requestBean.page = requestBean.page + 1;
                loadJobs(false, LOAD_MODE_SCROLL);
            } else {
                LoadNextEmptyEvent emptyEvent = new LoadNextEmptyEvent();
                EventBus.getDefault().post(emptyEvent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Queued list-update messages are dropped so they do not run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
