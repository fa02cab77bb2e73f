/*
 * Shows a paged list of part-time jobs filtered by city, part-time category and settlement period,
 * each picked from a dictionary dialog. Each filter change, pull-to-refresh or footer tap sets
 * page and loadMode and then calls loadJobs. loadJobs sends one request carrying the three filter
 * IDs. The reply handler either replaces or extends the shared jobs list and rebuilds jobIds,
 * which is handed to JobInfoActivity. A LoadNextEvent tagged with this class's name requests one
 * more page and is answered with LoadNextSuccessEvent or LoadNextEmptyEvent. The reply and error
 * handlers read page, loadMode and loadingNext, so those must be set before loadJobs runs.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.JobListAdapter3;
import com.cytavo.official.bean.FilterPartTimeJobsRequestBean;
import com.cytavo.official.bean.FilterPartTimeJobsResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ActivityUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兼职职位筛选列表
 */
public class PartTimeFilterUI extends BaseCustomTitleActivity {

    private LinearLayout cityLayout; // 城市下拉选项容器
    private TextView cityText; // 城市下拉选项显示文字
    private LinearLayout partTimeLayout; // 兼职类别下拉选项容器
    private TextView partTimeText; // 兼职类别下拉选项显示文字
    private LinearLayout salaryLayout; // 结算周期下拉选项容器
    private TextView salaryText; // 结算周期下拉选项显示文字

    private ListView listView; // 兼职列表
    private JobListAdapter3 adapter; // 兼职列表适配器
    /**
     * Backing list shared with the adapter. Page-1 replies clear it and other replies append to
     * it, so the adapter must be notified after every change.
     */
    private List<FilterPartTimeJobsResponseBean> jobs = new ArrayList<FilterPartTimeJobsResponseBean>(); // 兼职列表数据源

    private View footerView; // 兼职列表底部加载更多
    private View footerContent; // 兼职列表底部加载更多容器
    private View footerProgressBar; // 兼职列表底部加载框
    private TextView footerMoreText; // 兼职列表底部加载更多文字

    private LinearLayout emptyLayout; // 搜索结果为空的页面显示
    private TextView emptyText;

    /**
     * Job IDs given to JobInfoActivity. Normally it mirrors jobs in order. After a load-next
     * request from the detail page it holds only the newly fetched page until onActivityResult
     * rebuilds it from the full list.
     */
    private String[] jobIds; // 职位ID列表
    public static final int REQUEST_JOB_INFO = 1; // 查看职位信息请求码
    public static final int REQUEST_FILTER = 2;
    /**
     * Time in milliseconds of the last accepted item click. Any click within 1000 ms of it is
     * dropped.
     */
    private long lastClickTime; // 为防止点击过快做处理
    /**
     * Set only by a LoadNextEvent. It makes the reply handler answer with LoadNextSuccessEvent or
     * LoadNextEmptyEvent, and it is cleared once that answer is posted, including on a network
     * error.
     */
    private boolean loadingNext; // 是否由详情页请求加载下一页
    /**
     * All three dropdowns share one dialog callback, which reads this value to decide which filter
     * field and label to update. Each click handler sets it just before opening the dialog.
     */
    private FilterType filterType = FilterType.City; // 当前操作的是哪个下拉菜单
    /**
     * 分页相关字段
     * <p/>
     * loadMode 加载模式：
     * 1：加载第一页；
     * 2：加载下一页
     */
    private int page = 1, pageSize = 30, loadMode = 1;

    private int cityId = -1; // 预选城市ID，-1 表示不限
    private int partTimeId = -1; // 预选兼职类别ID，-1 表示不限
    private int salaryId = -1; // 预选兼职结算方式ID，-1 表示不限


    /**
     * The int given to each constant is not stored. Only the constant itself is compared in the
     * dialog callback.
     */
    public static enum FilterType {
        City(1), PartTime(2), SalarySetting(3);

        FilterType(int i) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because its findViewById calls depend on
        // this layout.
        setContentView(R.layout.part_time_list_layout, "兼职列表");

        initViews();
        initAdapter();
        bindListeners();

        // 初始化加载
        loadMode = 1;
        page = 1;
        // The first page is requested at once with every filter at -1.
        loadJobs();
    }

    // 初始化View引用
    private void initViews() {
        searchBt.setVisibility(View.VISIBLE);

        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        partTimeLayout = (LinearLayout) findViewById(R.id.ll_part_time);
        partTimeText = (TextView) findViewById(R.id.tv_part_time);
        salaryLayout = (LinearLayout) findViewById(R.id.ll_salary_setting);
        salaryText = (TextView) findViewById(R.id.tv_salary_setting);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        listView = mPullToRefreshListView.getRefreshableView();
        // The list becomes visible only once a reply carries at least one job.
        listView.setVisibility(View.INVISIBLE);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);// 兼职列表底部加载更多
        footerContent = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

        emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
        emptyText = (TextView) findViewById(R.id.tv_emptytext);
    }

    // 初始化适配器
    private void initAdapter() {
        adapter = new JobListAdapter3(mContext, jobs);
        // The footer is added before setAdapter, because older ListView versions reject footers
        // added after an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    // 绑定事件
    private void bindListeners() {

        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics event keyed by string resources. The map value describes where the tap
                // happened.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(getResources().getString(R.string.search_job_clicked),
                        "点按全职、实习、兼职（全量）列表页右上角搜索按钮");
                MobclickAgent.onEvent(
                        mContext,
                        getResources().getString(R.string.search_clicked), map);
                Intent intent = new Intent(mContext, EeSearchActivity.class);
                intent.putExtra("intent_search_type", 2);
                startActivity(intent);
                ActivityUtils.applyTransition(PartTimeFilterUI.this);
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onCityClick();
            }
        });

        partTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onPartTimeClick();
            }
        });

        salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onSalaryClick();
            }
        });

        // 下拉列表，自动获取最新内容
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh restarts from page 1 in replace mode and keeps the current
                // filters.
                page = 1;
                loadMode = 1;
                loadJobs();
            }

        });
        // listView的条目点击事件
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // Debounce example: a tap 600 ms after the last accepted one returns here, while a
                // tap at 1200 ms is accepted and resets lastClickTime.
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Any position at or beyond jobs.size() opens nothing.
                if (jobs != null && jobs.size() > 0 && jobs.size() > position) {
                    FilterPartTimeJobsResponseBean job = jobs.get(position);
                    if (job == null) {
                        return;
                    }
                    MobclickAgent
                            .onEvent(mContext, mContext.getResources()
                                    .getString(R.string.Job_list_jd));
                    Intent intent = new Intent(mContext, JobInfoActivity.class);
                    // The detail screen receives the whole jobIds array, the clicked index and
                    // this class's name tag. LoadNextEvent later compares against that same tag.
                    intent.putExtra("jids", jobIds);
                    intent.putExtra("clickIndex", position);
                    intent.putExtra("classname", "PartTimeFilterUI");
                    startActivityForResult(intent, REQUEST_JOB_INFO);
                }
            }
        });
        // 页面底端加载更多点击事件
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // A footer tap swaps the "more" text for the progress bar and requests the next
                // page in append mode. The reply or error handler restores the footer afterwards.
                loadMode = 2;
                page++;
                loadJobs();
            }
        });
    }

    /**
     * 显示相应的筛选对话框
     *
     * @param type             字典对话框类型：多级或普通对话框
     * @param dictType         字典数据类型
     * @param title            对话框标题
     * @param needlevel1Dialog 为 true 时先清除对话框的选中项
     */
    private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType, String title, boolean
            needlevel1Dialog) {
        // A new dialog is built on every open. The callback treats dictionary item id 0 as the
        // unlimited choice.
        final IDictDialog dialog = DictDialogFactory.create(type, mContext, dictType);
        dialog.showUnlimitedOption();
        // City and settlement pass true, so those dialogs open with no preselected item. Part-time
        // category passes false.
        if (needlevel1Dialog) {
            dialog.clearSelection();
        }
        dialog.setTitle(title);
        dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
            @Override
            public void onDictItemClick(DictItem dictItem) {
                // Each branch stores the chosen id, with id 0 turned into -1, the unlimited value
                // sent to the server. It then updates the label text and colour and reloads from
                // page 1 in replace mode. For example, picking a city with id 12 sets cityId to 12
                // and shows its name in the title_bg colour.
                switch (filterType) {
                    case City:
                        if (dictItem.id == 0) {
                            cityId = -1;
                            cityText.setText(R.string.practice_saixuan_addr);
                            cityText.setTextColor(getResources().getColor(
                                    R.color.search_nav));
                        } else {
                            cityId = dictItem.id;
                            cityText.setText(dictItem.name);
                            cityText.setTextColor(getResources().getColor(
                                    R.color.title_bg));
                        }
                        page = 1;
                        loadMode = 1;
                        loadJobs();
                        break;
                    case PartTime:
                        if (dictItem.id == 0) {
                            partTimeId = -1;
                            partTimeText.setText(R.string.part_time_type);
                            partTimeText.setTextColor(getResources().getColor(
                                    R.color.search_nav));
                        } else {
                            partTimeId = dictItem.id;
                            partTimeText.setText(dictItem.name);
                            partTimeText.setTextColor(getResources().getColor(
                                    R.color.title_bg));
                        }
                        page = 1;
                        loadMode = 1;
                        loadJobs();
                        break;
                    case SalarySetting:
                        if (dictItem.id == 0) {
                            salaryId = -1;
                            salaryText.setText(R.string.part_jiesuan_chose);
                            salaryText.setTextColor(getResources().getColor(
                                    R.color.search_nav));
                        } else {
                            salaryId = dictItem.id;
                            salaryText.setText(dictItem.name);
                            salaryText.setTextColor(getResources().getColor(
                                    R.color.title_bg));
                        }
                        page = 1;
                        loadMode = 1;
                        loadJobs();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    // 加载列表
    private void loadJobs() {
        // This loading dialog is closed by whichever handler receives the reply, the network error
        // or the state 2 event.
        showLoadingDialog();
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        // responseType makes the executor parse the body as a list of jobs rather than a single
        // bean.
        options.responseType = new com.google.gson.reflect.TypeToken<ArrayList<FilterPartTimeJobsResponseBean>>() {
        }
                .getType();
        FilterPartTimeJobsRequestBean bean = new FilterPartTimeJobsRequestBean();
        bean.page = page;
        bean.pageSize = pageSize;
        // Filters that are not set are sent as -1.
        bean.city = cityId;
        bean.partTimeProfession = partTimeId;
        bean.salarySettling = salaryId;
        // Passing this tags the request with this class. Each handler compares
        // requestParams.requestClass with getClass() to skip replies meant for other screens.
        mHttpExecutor.sendRequest(ApiUrls.FILTER_PART_TIME_JOBS, bean,
                FilterPartTimeJobsResponseBean.class, this, options);

    }


    // 接收加载列表的后台返回数据
    public void onEventMainThread(NewResponseListBean<FilterPartTimeJobsResponseBean> response) {
        // The dialog and footer spinner are reset before the checks below, so they are cleared
        // even for replies that are then ignored.
        closeLoadingDialog();
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);

        if (response == null) {
            return;
        }
        // Replies from other screens or other endpoints arrive as the same event type and are
        // skipped here.
        if (getClass() != response.requestParams.requestClass) {
            return;
        }
        if (!response.requestParams.url.equals(ApiUrls.FILTER_PART_TIME_JOBS)) {
            return;
        }

        if (response.responseList != null && !response.responseList.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
            // A page-1 reply replaces the list, and later pages append to it.
            if (page == 1) {
                jobs.clear();
            }
            // A short page means no more data. With pageSize 30, a reply of 12 jobs hides the
            // footer, while a reply of 30 keeps it. LoadNextEvent reads this visibility to decide
            // whether another page exists.
            if (response.responseList.size() < pageSize) {
                footerContent.setVisibility(View.GONE);
            } else {
                footerContent.setVisibility(View.VISIBLE);
            }
            jobs.addAll(response.responseList);
            // For a load-next request, jobIds holds only the new page: for example 30 IDs for page
            // 3 even though jobs holds 90. Otherwise it mirrors the full list.
            if (loadingNext) {
                jobIds = new String[response.responseList.size()];
                int s = response.responseList.size();
                for (int i = 0; i < s; i++) {
                    jobIds[i] = response.responseList.get(i).jid;
                }
            } else {
                jobIds = new String[jobs.size()];
                int s = jobs.size();
                for (int i = 0; i < s; i++) {
                    jobIds[i] = jobs.get(i).jid;
                }
            }
            adapter.notifyDataSetChanged();
            // The list scrolls to the top only for a first page, so appended pages keep the
            // current position.
            if (page == 1) {
                listView.setSelection(0);
            }
            listView.setVisibility(View.VISIBLE);
            if (loadingNext) {
                loadingNext = false;
                LoadNextSuccessEvent event = new LoadNextSuccessEvent();
                event.jids = jobIds;
                event.classname = "PartTimeFilterUI";
                EventBus.getDefault().post(event);
            }

        } else {
            // An empty reply hides the footer. On a first page it clears the list and shows the
            // empty message. On a later page it either answers the detail screen with
            // LoadNextEmptyEvent or shows a "no more data" toast.
            footerContent.setVisibility(View.GONE);
            if (loadMode == 1) {
                jobs.clear();
                adapter.notifyDataSetChanged();
                emptyText.setText(R.string.search_empty);
                emptyLayout.setVisibility(View.VISIBLE);
            } else if (loadMode == 2) {
                emptyLayout.setVisibility(View.GONE);
                if (loadingNext) {
                    loadingNext = false;
                    LoadNextEmptyEvent event = new LoadNextEmptyEvent();
                    EventBus.getDefault().post(event);
                } else {
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    // 城市下拉项点击事件
    private void onCityClick() {
        filterType = FilterType.City;
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1,
                "所在城市", true);
    }

    // 兼职类别下拉项点击事件
    private void onPartTimeClick() {
        filterType = FilterType.PartTime;
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.PARTTIMEJOB,
                "兼职类别", false);
    }

    // 结算周期下拉项点击事件
    private void onSalaryClick() {
        filterType = FilterType.SalarySetting;
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.PARTJIESUAN,
                "结算周期", true);
    }

    // 加载列表错误
    @Override
    public void onEventMainThread(NetworkErrorEvent event) {
        if (event == null) {
            return;
        }
        // Only errors for this screen's requests are handled.
        if (event.requestParams.requestClass == getClass()) {
            closeLoadingDialog();
            // A failed next-page request rolls page back, for example from 3 to 2, so the next
            // footer tap or LoadNextEvent asks for page 3 again. A waiting detail screen is
            // answered with LoadNextEmptyEvent.
            if (loadMode == 2) {
                page--;
                if (loadingNext) {
                    loadingNext = false;
                    EventBus.getDefault().post(new LoadNextEmptyEvent());
                }
            }
            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);
            // The empty layout is reused to show the network error text.
            emptyText.setText(R.string.network_error2);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams != null && event.requestParams.requestClass == getClass()) {
            // State 1 ends the pull-to-refresh animation in its success state. State 2 closes the
            // loading dialog and shows the network error text.
            switch (event.state) {
                case 1:
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    }
                    break;
                case 2:
                    closeLoadingDialog();
                    emptyText.setText(R.string.network_error2);
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情界面请求后返回更新状态
        if (REQUEST_JOB_INFO == requestCode && RESULT_OK == resultCode) {
            // jobIds is rebuilt from the full list, because load-next requests from the detail
            // page may have left it holding a single page.
            jobIds = new String[jobs.size()];
            int s = jobs.size();
            for (int i = 0; i < s; i++) {
                jobIds[i] = jobs.get(i).jid;
            }
            if (data != null) {
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // The returned clickIndex, which defaults to 0, picks the scroll target. A value
                // of 4 or more jumps to that row, and smaller values scroll to the top. Posting
                // the Runnable defers the selection until the list has been laid out.
                if (clickIndex >= 4) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.requestFocusFromTouch();
                            listView.setSelection(clickIndex);
                        }
                    });
                } else {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.requestFocusFromTouch();
                            listView.setSelection(0);
                        }
                    });
                }
            }
        }
    }

    // 接收加载下一页数据
    public void onEventMainThread(LoadNextEvent event) {
        if (event == null) {
            return;
        }
        if (event.classname.equals("PartTimeFilterUI")) {
            // A visible footer means the last page was full, so another page is requested in
            // append mode with loadingNext set. Otherwise the requester gets LoadNextEmptyEvent
            // straight away.
            if (footerContent.getVisibility() == View.VISIBLE) {
                loadingNext = true;
                page++;
                loadMode = 2;
                loadJobs();
            } else {
                LoadNextEmptyEvent event1 = new LoadNextEmptyEvent();
                EventBus.getDefault().post(event1);
            }
        }
    }
}
