/*
 * Shows a paged list of urgent job postings under a banner header, with pull-down refresh, a
 * tap-to-load footer and paging driven from the job detail screen over EventBus. loadJobs posts
 * requestBean to the server. Its callback stores the parsed page, last-page flag and subscribe
 * flag in fields, then sends a message to EmergRecruitHandler. The handler merges rows into jobs,
 * rebuilds jids and updates the banner, footer and adapter. requestBean.page is advanced before
 * each load-more request and rolled back by onLoadFailed when that request fails; a load asked for
 * by LoadNextEvent is answered with LoadNextSuccessEvent or LoadNextEmptyEvent.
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

import com.cytavo.official.adapters.JobListAdapter;
import com.cytavo.official.bean.HrEmergRecruitResponseBean;
import com.cytavo.official.bean.HrEmergRecruitResponseBean.HrEmergJob;
import com.cytavo.official.bean.HrEmergRecuitRequestBean;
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
 * HR急招
 */
public class HrEmergRecruitActivity extends BaseCustomTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final int MSG_LOAD_SUCCESS = 1; // 加载成功
    private static final int MSG_EMPTY_RESULT = 2; // 请求结果为空
    private static final int MSG_NO_MORE = 3; // 没有更多数据
    private static final int MODE_INIT = 0;// 初始化
    private static final int MODE_REFRESH = 1; // 下拉刷新
    private static final int MODE_LOAD_MORE = 2; // 加载更多
    private static final int MODE_RESUME = 3; // 页面返回
    /**
     * Request code for the subscription settings screen; onActivityResult does no list work for it
     * beyond reading the "from" extra.
     */
    public static final int REQUEST_CODE_SUBSCRIBE = 1000;

    private ListView listView;
    private JobListAdapter jobAdapter;
    private View footerView;

    /**
     * Clickable part of the footer; it stays hidden until a successful load that is not the last
     * page.
     */
    private View footerLayout;
    private View footerProgressBar;
    private TextView footerMoreText;
    private ImageView bannerImage;
    private HrEmergRecuitRequestBean requestBean;
    /**
     * Job ids passed to the detail screen: all loaded ids normally, but only the latest page's ids
     * after a load-next round, until onActivityResult rebuilds the full list.
     */
    private String jids[];
    /**
     * True only between a LoadNextEvent and the reply to it, so the success, empty and failure
     * paths know they must post an answer.
     */
    private boolean isLoadingNext;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private List<HrEmergJob> jobs = new ArrayList<HrEmergJob>();
    /**
     * Page parsed by the latest successful callback, handed to the handler through this field
     * rather than inside the message.
     */
    private List<HrEmergJob> newJobs = null;
    /**
     * Created with the activity, so its messages are handled on the looper of the thread that
     * constructed the activity.
     */
    private EmergRecruitHandler handler = new EmergRecruitHandler();
    /**
     * 1 when the server reports the last page, 0 while more pages may be loaded; it defaults to 0
     * when the response has no data block.
     */
    private int isLastPage = 0;
    /**
     * 0 means no subscription filter is set: the banner then shows the no-filter image and opens
     * subscription settings on tap; defaults to 1.
     */
    private int isSubscribe = 1;
    /**
     * -1 does nothing; 0, taken from a returned "from" extra, makes onResume reload page one; 1 is
     * set when a job is opened.
     */
    private int returnFrom = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_emery_recruit, "HR急招");
        initViews();
        bindListeners();
        // initRequest runs after the listeners are bound but before the first load, which reads
        // requestBean.
        initRequest();
        // The first load shows the loading dialog, and MODE_INIT makes the handler replace the
        // list.
        loadJobs(true, MODE_INIT);
    }

    private void initViews() {
        searchBt.setVisibility(View.GONE);
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.hot_recruit_job_header1, null);
        bannerImage = (ImageView) headerView.findViewById(R.id.img_banner);
        bannerImage.setImageResource(R.drawable.hr_emerg_recruit_banner);
        bannerImage.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
        emptyText = (TextView) findViewById(R.id.tv_emptytext);
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hr_emerg_recruit_listview);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Header and footer are added before setAdapter; the single header shifts every row
        // position by one, which onItemClick and onActivityResult correct for.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // The list stays hidden until the first successful load; on failure the empty layout is
        // shown in its place.
        listView.setVisibility(View.GONE);
        jobAdapter = new JobListAdapter(mContext, jobs);
        listView.setAdapter(jobAdapter);
        footerLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        footerLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Every scroll state restores pull-from-start, which turns pull-down back on after
        // onActivityResult disabled it for its programmatic scroll.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page 1 with 24 rows and no dialog; MODE_REFRESH makes the
                // handler clear the old rows.
                requestBean.page = 1;
                requestBean.pageSize = 24;
                loadJobs(false, MODE_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The mode set here only pulls from the start, so a pull-up refresh is closed at
                // once if it fires.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID, String title) {
        // Inflates the layout into the base class's content container and sets the title; the
        // shared empty view is inflated once and then reused.
        rootView = this.getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(rootView);
        titleTextView.setText(title);
        if (emptyViewViewLayoutView == null) {
            emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            emptyView = ((TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_banner:
                // The banner opens subscription settings only when the server reported no
                // subscription filter.
                if (isSubscribe == 0) {
                    openSubscribeSetting();
                }

                break;
            case R.id.footer:
                // A visible progress bar means a load-more request is in flight, so repeated taps
                // are ignored.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                // The page advances only when rows are shown and more pages remain; e.g. page 2
                // becomes 3, and onLoadFailed brings it back to 2 if that request fails.
                if (jobs != null && jobs.size() > 0 && isLastPage == 0) {
                    requestBean.page = requestBean.page + 1;
                    loadJobs(false, MODE_LOAD_MORE);
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter behind the list wraps the header and footer, whose positions give null items
        // and are skipped.
        HrEmergJob job = (HrEmergJob) parent.getAdapter().getItem(position);
        // Set before launching, so the list is not reloaded on return unless the detail screen
        // sends "from" as 0.
        returnFrom = 1;
        if (job != null) {
            Intent intent = new Intent(mContext, JobInfoActivity.class);
            intent.putExtra("jids", jids);
            // Position counts the header, so the first job at position 1 maps to index 0 in jids.
            int clickIndex = position - 1;
            intent.putExtra("clickIndex", clickIndex >= 0 ? clickIndex : position);
            intent.putExtra("classname", "HrEmergRecruitActivity");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one with the dialog only when the returned screen set "from" to 0;
        // onActivityResult runs before onResume, so that value is already stored.
        if (returnFrom == 0) {
            returnFrom = -1;
            requestBean.page = 1;
            requestBean.pageSize = 24;
            loadJobs(true, MODE_RESUME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            returnFrom = data.getIntExtra("from", -1);
        }
        if (1 == requestCode && RESULT_OK == resultCode) {
            // Rebuilds jids from every loaded job, since a load-next round may have left only the
            // last page's ids.
            jids = new String[jobs.size()];
            for (int i = 0, len = jobs.size(); i < len; i++) {
                HrEmergJob hrEmergJob = jobs.get(i);
                jids[i] = hrEmergJob.jid;
            }

            if (data != null) {
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // Posted to run after layout. Pull-down is disabled during the jump, and the
                // scroll listener turns it back on at the next scroll state change. Adding the
                // header count makes clickIndex 0 land on the first job.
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

    private void openSubscribeSetting() {
        Intent intent = new Intent(mContext, SubscribeSetActivity.class);
        // The extras tell the settings screen that it was opened from this list, with filter type
        // 0.
        intent.putExtra("custom_subscribed_change_from_hremergrecruit", true);
        intent.putExtra("filter_type", 0);
        startActivityForResult(intent, REQUEST_CODE_SUBSCRIBE);
    }

    private void initRequest() {
        if (requestBean == null) {
            requestBean = new HrEmergRecuitRequestBean();
        }
        // Every fresh request starts at page 1 with 24 rows per page.
        requestBean.page = 1;
        requestBean.pageSize = 24;
    }

    /**
     * showDialog controls the loading dialog; loadType is carried to the callback, and for a
     * success it reaches the handler as arg1.
     */
    private void loadJobs(final boolean showDialog, final int loadType) {
        if (showDialog) {
            showLoadingDialog();
        }
        RequestManager.getInstance().postRequest(ApiUrls.HR_EMERG_RECRUIT, requestBean,
                HrEmergRecruitResponseBean.class, null, this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResponse((HrEmergRecruitResponseBean) bean);
                    }

                    @Override
                    public void onFailed(String error) {
                        // Failure and no-network paths end the refresh, roll back a load-more
                        // page, close any load-next round and show the network error text.
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        onLoadFailed(loadType);
                        emptyText.setText(R.string.network_error2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNoNet() {
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        onLoadFailed(loadType);
                        emptyText.setText(R.string.network_error2);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    public void handleResponse(HrEmergRecruitResponseBean responseBean) {
                        mPullToRefreshListView.onRefreshComplete();
                        closeLoadingDialog();
                        // Parse the response
                        if (responseBean == null) {
                            return;
                        }
                        // Code 0 with no data counts as no results; sendEmptyMessage leaves arg1
                        // at 0, which the handler reads as MODE_INIT.
                        if (responseBean.data == null && responseBean.code == 0) {
                            handler.sendEmptyMessage(MSG_EMPTY_RESULT);
                            return;
                        }
                        if (responseBean.code != 0) {
                            onLoadFailed(loadType);
                            emptyText.setText(R.string.network_error2);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            // These fields are written before the message is sent, because the
                            // handler reads newJobs, isLastPage and isSubscribe from them.
                            newJobs = getJobList(responseBean);
                            isLastPage = getIsLastPage(responseBean);
                            isSubscribe = getIsSubscribe(responseBean);

                            Message msg = handler.obtainMessage();
                            if (newJobs != null) {
                                // No rows at all gives the empty screen; an empty page after rows
                                // are shown means no more data, except on resume, where it also
                                // gives the empty screen; any other case counts as a success.
                                if (newJobs.size() <= 0 && jobs.size() <= 0) {
                                    handler.sendEmptyMessage(MSG_EMPTY_RESULT);
                                } else if (newJobs.size() == 0 && jobs.size() != 0) {
                                    if (loadType == MODE_RESUME) {
                                        handler.sendEmptyMessage(MSG_EMPTY_RESULT);
                                    } else {
                                        handler.sendEmptyMessage(MSG_NO_MORE);
                                    }
                                } else {
                                    msg.what = MSG_LOAD_SUCCESS;
                                    msg.arg1 = loadType;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // A data block without a job list is handled as a failed load.
                                onLoadFailed(loadType);
                            }
                        }
                    }
                });
    }

    /**
     * Restores the footer, the page and the load-next round after a request that brought no rows.
     */
    private void onLoadFailed(int loadType) {
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        // Only load-more rolls back; e.g. a failed request for page 3 resets page to 2, so the
        // next attempt asks for page 3 again.
        if (loadType == MODE_LOAD_MORE && requestBean.page > 1) {
            requestBean.page--;
        }
        if (isLoadingNext) {
            isLoadingNext = false;
            EventBus.getDefault().post(new LoadNextEmptyEvent());
        }
    }

    /**
     * An exception while toggling the footer is printed and saved through CrashHandler instead of
     * being thrown.
     */
    private void setFooterVisible(boolean visible) {
        try {
            if (visible) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    class EmergRecruitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int loadType = msg.arg1;
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    if (newJobs != null) {
                        // Refresh, resume and init replace the rows; load-more appends to them.
                        if (loadType == MODE_RESUME || loadType == MODE_REFRESH || loadType == MODE_INIT) {
                            jobs.clear();
                        }

                        jobs.addAll(newJobs);
                        // A load-next round sends the detail screen only the new page's ids.
                        if (isLoadingNext) {
                            jids = new String[newJobs.size()];
                            for (int i = 0, len = newJobs.size(); i < len; i++) {
                                HrEmergJob hrEmergJob = newJobs.get(i);
                                jids[i] = hrEmergJob.jid;
                            }
                        } else {
                            jids = new String[jobs.size()];
                            for (int i = 0, len = jobs.size(); i < len; i++) {
                                HrEmergJob hrEmergJob = jobs.get(i);
                                jids[i] = hrEmergJob.jid;
                            }
                        }

                    }
                    if (isSubscribe == 0) {
                        bannerImage.setImageResource(R.drawable.hr_emerg_recruit_banner_nofilter);
                    } else if (isSubscribe == 1) {
                        bannerImage.setImageResource(R.drawable.hr_emerg_recruit_banner);
                    }
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    // The footer is hidden on the last page, so no further load-more can be
                    // tapped.
                    if (newJobs == null || isLastPage == 1) {
                        setFooterVisible(false);
                    } else {
                        setFooterVisible(true);
                    }
                    jobAdapter.updateJobs(jobs);
                    jobAdapter.notifyDataSetChanged();
                    // Answers the pending LoadNextEvent with the new ids, tagged with this class's
                    // name.
                    if (isLoadingNext) {
                        isLoadingNext = false;
                        LoadNextSuccessEvent event = new LoadNextSuccessEvent();
                        event.jids = jids;
                        event.classname = "HrEmergRecruitActivity";
                        EventBus.getDefault().post(event);
                    }
                    break;
                case MSG_EMPTY_RESULT:
                    emptyText.setText(R.string.search_empty);
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // onLoadFailed restores the footer and ends any load-next round with
                    // LoadNextEmptyEvent.
                    onLoadFailed(loadType);
                    break;
                case MSG_NO_MORE:
                    // The toast shows only while the footer is still visible, so it appears once.
                    if (footerLayout.getVisibility() == View.VISIBLE) {
                        footerLayout.setVisibility(View.GONE);
                        ToastFactory.showToast(mContext, "没有更多数据了");
                    }
                    // This case posts LoadNextEmptyEvent whether or not a load-next round was
                    // pending.
                    isLoadingNext = false;
                    LoadNextEmptyEvent event = new LoadNextEmptyEvent();
                    EventBus.getDefault().post(event);
                    break;
            }
        }
    }

    /**
     * Parses raw JSON with the shared Gson instance; if parsing throws, the exception is logged
     * and null is returned.
     */
    public static HrEmergRecruitResponseBean parseResponse(String response) {
        Type type = new TypeToken<HrEmergRecruitResponseBean>() {
        }.getType();
        HrEmergRecruitResponseBean responseBean = null;
        try {
            responseBean = JsonUtil.getGson().fromJson(response, type);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return responseBean;
    }

    /**
     * Returns null when the response or its data block is null.
     */
    public static List<HrEmergJob> getJobList(HrEmergRecruitResponseBean responseBean) {
        List<HrEmergJob> newJobs;
        try {
            newJobs = responseBean != null && responseBean.data != null ? responseBean.data.jobList : null;
        } catch (Exception e) {
            newJobs = null;
            CrashHandler.saveCrashLog(e);
        }
        return newJobs;
    }

    /**
     * A missing data block counts as not the last page.
     */
    public static int getIsLastPage(HrEmergRecruitResponseBean responseBean) {
        return responseBean != null && responseBean.data != null ? responseBean.data.isLastPage : 0;
    }

    /**
     * A missing data block counts as subscribed, which keeps the default banner.
     */
    public static int getIsSubscribe(HrEmergRecruitResponseBean responseBean) {
        return responseBean != null && responseBean.data != null ? responseBean.data.isSubscribe : 1;
    }

    /**
     * EventBus calls this on the main thread. Only events tagged with this class's name are
     * handled, and on the last page it replies with LoadNextEmptyEvent without sending a request.
     */
    public void onEventMainThread(LoadNextEvent event) {
        if (event != null && event.classname.equals("HrEmergRecruitActivity")) {
            if (isLastPage == 0) {
                isLoadingNext = true;
                requestBean.page++;
                loadJobs(false, MODE_LOAD_MORE);
            } else {
                LoadNextEmptyEvent empty = new LoadNextEmptyEvent();
                EventBus.getDefault().post(empty);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that none of them touches the views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
