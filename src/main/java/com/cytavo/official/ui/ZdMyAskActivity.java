/*
 * Shows the questions a user has asked as a paged, pull-to-refresh list, requesting pages of 30
 * from the ask endpoint for the uid passed in the "zduid" extra. onCreate builds the views, wires
 * the listeners and requests page 1. Pull-down and an ask-success event restart at page 1, while
 * pull-up and the footer request the next page through loadPage. Replies arrive as main-thread
 * events and are acted on only when their caller class is this screen. The page field is shared
 * state: a reply for page 1 replaces the list, later replies append, and each handled reply
 * advances it by one.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.QuestionListAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.log.CrashHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 我提的问题
 */
public class ZdMyAskActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the most recently created instance until it is destroyed. It is set in onCreate, so it
     * stays null until one has been created.
     */
    private static ZdMyAskActivity instance;

    /**
     * Returns null after onDestroy has cleared the field, so callers must null-check the result
     * before use.
     */
    public static ZdMyAskActivity getInstance() {
        return instance;
    }

    /**
     * 标题栏
     */
    private TextView titleText;

    /**
     * 提问的数量
     */
    private TextView countText;

    private LinearLayout backButton;

    /**
     * 查看更多部分
     */
    private View footer, progressBar;

    /**
     * 查看更多按钮
     */
    private TextView moreText;

    private View footerView;

    private ListView listView;

    private QuestionListAdapter adapter;

    private AppPreferences loader;

    private View emptyLayout;

    private TextView errorTipText;

    private ImageView errorImage;

    private TextView emptyButton;

    /**
     * The same list object is handed to the adapter; the reply handler clears and appends to it,
     * then calls notifyDataSetChanged.
     */
    private ArrayList<ZdMyConcernResponseBean.Content> contents = new ArrayList<ZdMyConcernResponseBean.Content>();

    /**
     * Next page to request, starting at 1. Pull-down and ask-success set it back to 1, and each
     * handled ask reply adds one, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;

    private PullToRefreshListView pullToRefreshListView;

    /**
     * Sent as uid with every request; it is 0 when the launching intent has no "zduid" extra.
     */
    private int targetUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_my_listener);
        // Set before the first request is sent, so getInstance already returns this screen while
        // page 1 is loading.
        instance = this;
        targetUid = getIntent().getIntExtra("zduid", 0);
        initViews();
        initListeners();
        loadPage(page);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points here, so a newer instance created before
        // this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Must run after initViews, because the button, list and adapter it configures are all created
     * there.
     */
    private void initListeners() {
        emptyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is made visible only when a reply leaves the list empty, and it is
                // hidden again on either failure path.
                Intent intent = new Intent(mContext,ZdAskQuestionsToPersonActivity.class);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        listView.setOnItemClickListener(this);
        adapter.setEmptyHint("\u8fd8\u6ca1\u6709\u4eba\u62ef\u6551\u4f60\u8bf6");
        adapter.setLayoutMode(QuestionListAdapter.VIEW_TYPE_ALT);
    }

    /**
     * The footer is inflated here but is attached to the list only later, by updateFooterState.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_textView);
        titleText.setText("我的提问");
        countText = (TextView) findViewById(R.id.title_textView_count);
        backButton = (LinearLayout) findViewById(R.id.btnBack);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListener());
        // Inflated with no parent; its children are kept as fields so the reply and error handlers
        // can rewrite the empty-state text, image and button.
        View empty = LayoutInflater.from(this).inflate(R.layout.zd_empty, null);
        emptyLayout = empty.findViewById(R.id.no_data_layout);
        errorTipText = (TextView) empty.findViewById(R.id.error_tip_tv);
        errorImage = (ImageView) empty.findViewById(R.id.error_img);
        emptyButton = (TextView) empty.findViewById(R.id.zd_empty_btn);
        emptyButton.setText("有困惑？马上提问");
        // Kept hidden until a reply confirms the list is empty, so it does not show during the
        // first load.
        emptyButton.setVisibility(View.GONE);
        listView.setEmptyView(empty);
        adapter = new QuestionListAdapter(this, contents);
        initFooter();
        listView.setAdapter(adapter);

    }

    /**
     * Pull-down resets page to 1 so that the next reply replaces the list. Pull-up sends the
     * current page value, which already points one past the last page loaded.
     */
    class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadPage(page);
        }

    }

    /**
     * 初始化底部查看更多控件
     */

    private void initFooter() {
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the label for the spinner while the next page loads; the reply handler and
                // both failure handlers swap them back.
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadPage(page);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ZdMyConcernResponseBean.Content content = null;
        // position indexes contents directly, and the size check keeps a click on an empty list
        // from calling get.
        if (contents != null && contents.size() > 0) {
            content = contents.get(position);
        }

        if (content != null) {
            Intent intent = new Intent();
            intent.setClass(this, AnsweredDetailActivity.class);
            intent.putExtra("questionId", content.questionId);
            startActivity(intent);
        }
    }

    /**
     * 获取分页数据
     */
    private void loadPage(int page) {
        // The parameter shadows the page field, and the field changes only when a reply is
        // handled. The reply is expected as a ZdMyConcernResponseBean event tagged with this class
        // as its caller.
        showLoadingDialog();
        RequestData data = new RequestData();
        data.page = page;
        // Fixed page size of 30 rows per request.
        data.pageSize = 30;
        data.uid = targetUid;
        RequestOptions options = new RequestOptions();
        mHttpExecutor.send(ApiUrls.ZD_MY_ASK_URL, data,
                ZdMyConcernResponseBean.class, this, options);
    }

    class RequestData extends BaseRequest{
        int page;
        int pageSize;
        int uid;
    }

    /**
     * Both guards drop replies that lack request details or that were sent for a different caller
     * class.
     */
    public void onEventMainThread(ZdMyConcernResponseBean responseBean) {

        // 1、如果为空，不能解析
        if (responseBean == null || responseBean.requestParams == null) {
            return;
        }

        // 2、判断请求Api是否为此界面关注的，如自己则处理，不是则忽略
        if (getClass() != responseBean.requestParams.callerClass) {
            return;
        }
        // Replies for any other URL from this caller are ignored and leave the loading dialog
        // open.
        if (ApiUrls.ZD_MY_ASK_URL.equals(responseBean.requestParams.url)) {
            closeLoadingDialog();
            countText.setVisibility(View.VISIBLE);
            // When data is null the count text is shown but keeps its previous value.
            if (responseBean.data != null)
                countText.setText(String.valueOf(responseBean.data.askCount));
            // Replace or append is decided from page before it is incremented. Example: a
            // pull-down sends page 1, and its reply clears the list, adds the rows and sets page
            // to 2; the next pull-up then sends 2 and appends.
            if (page == 1) {
                contents.clear();
            }
            if (responseBean.data != null && responseBean.data.content != null) {
                ArrayList<ZdMyConcernResponseBean.Content> content = responseBean.data.content;
                contents.addAll(content);
            }
            // Advanced even when the reply carried no rows, so the next request asks for the
            // following page.
            page++;
            // isLastPage 0 keeps the footer attached and any other value removes it; when data is
            // null the footer is left as it was.
            if (responseBean.data != null)
                updateFooterState(responseBean.data.isLastPage);
            progressBar.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
            // Hidden first, then shown again only when the merged list has no items, with the
            // no-questions message and the ask button.
            emptyLayout.setVisibility(View.GONE);
            if (contents.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("亲，没提问过的人生不完整哦~");
                errorImage.setImageResource(R.drawable.bg_weikong);
                emptyButton.setVisibility(View.VISIBLE);

            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);

        }
    }

    public void onEventMainThread(RequestStateEvent stateEvent) {
        if (stateEvent.requestParams == null) {
            return;
        }

        if (stateEvent.requestParams.callerClass != getClass()) {
            return;
        }

        // State 1 ends the refresh animation as a success. State 2 ends it as a failure and
        // switches the footer and empty view to an error message, and any other state is ignored.
        // Neither path changes page or contents.
        switch (stateEvent.state) {
            // 请求完成
            case 1: {
                if (null != pullToRefreshListView) {
                    // 隐藏头部刷新控件
                    pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }

                break;

            }
            // 请求失败
            case 2: {

                if (null != pullToRefreshListView) {

                    // 隐藏头部刷新控件
                    pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }

                closeLoadingDialog();
                pullToRefreshListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                errorTipText.setText(mContext.getResources().getString(R.string.network_error2));
                errorImage.setImageResource(R.drawable.expression02);
                // The ask button is hidden on failure, leaving the error text as the only
                // empty-state content.
                emptyButton.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
        if (networkErrorEvent.requestParams.callerClass != getClass()) {
            return;
        }
        if (null != pullToRefreshListView) {

            // 隐藏头部刷新控件

            pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }

        closeLoadingDialog();
        pullToRefreshListView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
        errorImage.setImageResource(R.drawable.expression02);
        emptyButton.setVisibility(View.GONE);
    }

    /**
     * With isLastPage 0, any attached footer is removed and the same view is added back, so it
     * ends up attached once after every reply. The catch logs a failed removal without blocking
     * the add, and any other value only removes the footer.
     */
    private void updateFooterState(int isLastPage) {
        if (isLastPage == 0) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Not filtered by caller class, so any ask-success event reloads this list from page 1 and
     * replaces its rows.
     */
    public void onEventMainThread(ZdaskSuccessEvent event) {
        page = 1;
        loadPage(page);
    }
}
