/*
 * Shows a list of visitors with pull-to-refresh, and every refresh reloads the whole list from the
 * visitor endpoint instead of paging. loadVisitors posts the request. The list response, request
 * state and network error arrive as main-thread events that fill the shared visitors list or
 * switch the empty view between the no-visitor and network-error messages. Tapping a row opens
 * that visitor's card by uid.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavo.official.adapters.VisitorAdapter;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyVisitorActivity extends BaseCustomTitleActivity {
    /**
     * Shared with the adapter and replaced as a whole on each accepted response.
     */
    private ArrayList<Friend> visitors = new ArrayList<Friend>();
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    private View emptyView;
    private TextView emptyText;

    private VisitorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_new_layout, getString(R.string.my_visitor));
        initViews();
        initAdapter();
        initListeners();
        // This loading dialog is closed when request state 1 arrives or on a network error.
        showLoadingDialog();
        loadVisitors();
    }

    private void initViews() {
        listView = (PullableListView) findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.text);
        emptyText.setText(R.string.my_visitor_empty_warn);
    }

    private void initAdapter() {
        // The null check means the adapter is created and attached only once, even if this runs
        // again.
        if (adapter == null) {
            adapter = new VisitorAdapter(this, visitors);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadVisitors();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The row index maps straight to visitors; null entries are skipped.
                Friend contact = visitors.get(i);
                if (contact != null) {
                    Intent intent = new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", contact.uid);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void loadVisitors() {
        RequestOptions option = new RequestOptions();
        // The Gson TypeToken carries the full generic list type, which Friend.class alone cannot
        // express because of erasure.
        option.responseType = new TypeToken<ArrayList<Friend>>() {
        }.getType();
        mHttpExecutor.execute(ApiUrls.VISITOR_LIST_URL, new BaseRequest(), Friend.class, this, option);
    }

    /**
     * Only code-0 responses for the visitor URL from this class are used. The list is cleared and
     * then refilled, so an empty or null responseList shows the empty view with the no-visitor
     * text. Other codes leave the list and empty view as they are.
     */
    public void onEventMainThread(NewResponseListBean<Friend> result) {
        if (result == null || result.requestParams.callerClass != getClass()) {
            return;
        }
        if (ApiUrls.VISITOR_LIST_URL.equals(result.requestParams.url)) {
            if (result.code == 0) {
                visitors.clear();
                if (result.responseList != null) {
                    visitors.addAll(result.responseList);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                if (visitors.isEmpty()) {
                    emptyText.setText(R.string.my_visitor_empty_warn);
                    emptyView.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * State 1 closes the loading dialog, finishes the refresh with 0 and hides the empty view.
     * State 2 finishes it with 1 and shows the network-error text. Other states are ignored.
     */
    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null || event.requestParams.callerClass != getClass()) {
            return;
        }
        switch (event.state) {
            case 1:
                closeLoadingDialog();
                if (listView != null) {
                    refreshLayout.refreshFinish(0);
                }
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                if (listView != null) {
                    refreshLayout.refreshFinish(1);
                }
                emptyText.setText(R.string.network_error);
                emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * This handler does not check callerClass, unlike the other two. Any NetworkErrorEvent
     * delivered here ends the refresh with 1, shows the network-error message and closes the
     * loading dialog.
     */
    @Override
    public void onEventMainThread(NetworkErrorEvent event) {
        if (listView != null) {
            refreshLayout.refreshFinish(1);
        }
        emptyText.setText(R.string.network_error);
        emptyView.setVisibility(View.VISIBLE);
        closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Passes the visitor list to ViewReleaser before the base teardown.
        ViewReleaser.clearList(visitors);
        super.onDestroy();
    }
}
