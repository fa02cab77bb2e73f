/*
 * Lists answerers for the profession passed in the intent, 30 per page, with pull-down refresh,
 * pull-up and footer load-more, and tap-through to an answerer's detail screen. loadAnswerers
 * sends the request through mHttpExecutor with this activity as caller, and results arrive later
 * in the onEventMainThread overloads, which ignore events whose callerClass is another class.
 * pageNo is the next page to request: it starts at 1, rises after each list response and is reset
 * to 1 by pull-down. A response that arrives while pageNo is 1 replaces the list instead of
 * appending to it.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.AnswererListAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ZdAnswerChoiceListActicity extends BaseActivity {

    private PullToRefreshListView refreshListView;

    private LinearLayout backButton;

    private View footerView;

    private View footerLayout;

    private View footerProgressBar;

    private TextView footerMoreText;

    private AnswererListAdapter adapter;

    private ListView listView;

    private View emptyLayout;

    private TextView emptyTipText;

    private List<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();

    private String profession;

    private String title;

    private TextView titleText;

    /**
     * Backing list for the adapter; responses clear and append to it in place.
     */
    private ArrayList<ZDAnswerer> answererList = new ArrayList<ZDAnswerer>();

    /**
     * Next page to request; for example, it is 2 after the first response and 3 after the second.
     */
    private int pageNo = 1;

    private AppPreferences cache;

    /**
     * Request body: page and pageSize select the slice, keyword and major are sent empty, and
     * profession comes from the intent.
     */
    class RequestData extends BaseRequest {
        int page;

        String keyword;

        int pageSize;

        String major;

        String profession;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_my_listener);
        initViews();
        bindListeners();

        loadAnswerers(pageNo);

    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if (answererList == null) {
                    return;
                }

                // position indexes answererList directly.
                ZDAnswerer answerer = answererList.get(position);
                Intent intent = new Intent(ZdAnswerChoiceListActicity.this,
                        ZdAnswerPersonDetailActivity.class);
                intent.putExtra("zduid", answerer.uid);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        // profession filters the request, and title is shown in the header.
        profession = getIntent().getStringExtra("profession");
        title = getIntent().getStringExtra("title");
        titleText = (TextView) findViewById(R.id.title_textView);
        titleText.setText(title);
        backButton = (LinearLayout) findViewById(R.id.btnBack);
        refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new AnswererRefreshListener());
        View empty = LayoutInflater.from(this).inflate(R.layout.search_empty, null);
        emptyLayout = empty.findViewById(R.id.no_data_layout);
        emptyTipText = (TextView) empty.findViewById(R.id.error_tip_tv);
        // The inflated empty layout becomes the list's empty view; emptyTipText inside it carries
        // the no-data and error tips.
        listView.setEmptyView(empty);
        adapter = new AnswererListAdapter(ZdAnswerChoiceListActicity.this, answererList);
        initFooter();
        listView.setAdapter(adapter);
    }

    private void initFooter() {
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);

        footerLayout = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加载更多
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // Requests the current pageNo, which the last response has already advanced.
                loadAnswerers(pageNo);
            }
        });
    }

    private void loadAnswerers(final int pageNo2) {
        // The dialog is shown for every page, including refreshes; the response and error handlers
        // close it.
        showLoadingDialog();
        RequestData data = new RequestData();
        data.page = pageNo2;
        data.pageSize = 30;
        data.keyword = "";
        data.major = "";
        data.profession = profession;
        RequestOptions options = new RequestOptions();
        mHttpExecutor.send(ApiUrls.EA_GET_LISTENERS, data, ZDAnswerersResponseBean.class, this,
                options);
    }

    /**
     * Handles list responses for this activity only, matched first by caller class and then by
     * URL.
     */
    public void onEventMainThread(ZDAnswerersResponseBean result) {
        if (result == null || result.requestParams == null)
            return;
        if (this.getClass() != result.requestParams.callerClass) {
            return;
        }
        if (ApiUrls.EA_GET_LISTENERS.equals(result.requestParams.url)) {
            closeLoadingDialog();
            ArrayList<ZDAnswerer> dataList = result.data.content;
            // pageNo 1 means a first load or a pull-down, so old rows are dropped before the new
            // page is added.
            if (pageNo == 1) {
                answererList.clear();
            }
            // Advanced before the page is appended, so the footer and pull-up ask for the
            // following page.
            pageNo++;

            // Fewer than 30 rows means the last page, so the footer is removed; exactly 30 keeps
            // it.
            if (dataList.size() < 30) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }

            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);
            answererList.addAll(dataList);
            emptyLayout.setVisibility(View.GONE);
            // The tip is shown only when the list is still empty after appending.
            if (answererList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTipText.setText(mContext.getResources().getString(
                        R.string.company_discussion_hint));
            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the pull gesture for this activity's requests, with state 1 as success and state 2 as
     * failure; a failed list request also closes the dialog and sets the network error tip.
     */
    public void onEventMainThread(RequestStateEvent stateEvent) {
        if (stateEvent.requestParams == null || stateEvent.requestParams.callerClass != this.getClass()) {
            return;
        }
        switch (stateEvent.state) {
            case 1:
                if (refreshListView != null)
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                break;
            case 2:
                if (refreshListView != null)
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                closeLoadingDialog();
                if (stateEvent.requestParams.url.equals(ApiUrls.EA_GET_LISTENERS)) {
                    refreshListView.setVisibility(View.VISIBLE);
                    emptyTipText
                            .setText(mContext.getResources().getString(R.string.network_error2));
                }
                break;
        }
    }

    public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {

        // Filters by caller class like the other handlers, then ends the pull as failed, closes
        // the dialog and shows a fixed network-failure tip.
        if (networkErrorEvent.requestParams.callerClass != this.getClass())
            return;

        if (refreshListView != null)
            refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        closeLoadingDialog();
        refreshListView.setVisibility(View.VISIBLE);
        emptyTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }

    /**
     * 设置底部是否可见
     * 
     * @param isVisible 是否可见标识
     */
    private void setFooterVisible(boolean isVisible) {
        // Any existing footer is removed before adding, so repeated calls keep a single footer; if
        // that removal throws, the exception is logged through CrashHandler and the add still
        // runs.
        if (isVisible) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-down restarts at page 1 so that the response replaces the list; pull-up requests the
     * current pageNo.
     */
    class AnswererRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageNo = 1;
            loadAnswerers(pageNo);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadAnswerers(pageNo);
        }
    }

}
