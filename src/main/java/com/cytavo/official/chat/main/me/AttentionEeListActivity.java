/*
 * Displays a pull-to-refresh, load-more list of entries fetched page by page from
 * AttentionApi.loadAttentionList and rendered by AttentionEeListAdapter. onCreate binds the views,
 * sets up the refresh header and footer, and starts the first load. The swipe gestures and the
 * reload buttons of the empty and network-error views all lead into loadData. loadData and its
 * callback share pageIndex and lastPage: a refresh resets the page to 1, each response with rows
 * advances it, and the response's last-page flag decides whether the footer keeps offering more.
 */
package com.cytavo.official.chat.main.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.me.bean.AttentionListResp;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AttentionEeListActivity extends BaseTitleActivity {

    @BindView(R.id.rv_attention_ee_list)
    RecyclerView mRv;

    @BindView(R.id.rfl_attention_ee_list)
    SmartRefreshLayout mRfl;

    AttentionEeListAdapter adapter;
    /**
     * Next page to request. Each refresh sets it to 1, and it rises only after a response with
     * rows, so an empty or failed request asks for the same page again.
     */
    private int pageIndex;
    /**
     * Last-page flag from the latest response that had rows, read in onFinish to set the footer
     * state. Empty or failed responses leave it as it was.
     */
    private boolean lastPage;

    /**
     * Uses the base class's empty view, wiring its reload action to a fresh load from page 1.
     */
    private void showEmptyView() {
        showEmptyView(
                new CommonEmptyView.OnReloadClickListener() {
                    @Override
                    public void onReload() {
                        loadData(true);
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_attention_ee_list, true);

        titleView.initWhiteTitle(this, "我关注的人");
        // Must run after setContentLayout and before mRv or mRfl is used, because both fields stay
        // null until the binding fills them.
        ButterKnife.bind(this);
        adapter = new AttentionEeListAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);

        // Header and footer are both tinted with R.color.app so the refresh spinner and the
        // load-more dots share one colour.
        MaterialHeader materialHeader = new MaterialHeader(CytavoApp.getAppContext());
        materialHeader.setColorSchemeResources(new int[]{R.color.app});
        BallPulseFooter ballPulseFooter = new BallPulseFooter(CytavoApp.getAppContext());
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(CytavoApp.getAppContext(), R.color.app));
        mRfl.setRefreshHeader(materialHeader);
        mRfl.setRefreshFooter(ballPulseFooter);

        mRfl.setOnRefreshListener(new OnRefreshListener() { // 刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mRfl.setOnLoadMoreListener(new OnLoadMoreListener() { // 加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        // The first load goes through the refresh path so pageIndex starts at 1.
        loadData(true);
    }

    /**
     * With refresh true, it requests page 1 and replaces the rows. With false, it requests
     * pageIndex and appends. For example, after two good pages pageIndex is 3, so load-more asks
     * for page 3; a refresh then asks for page 1 and leaves pageIndex at 2 on success.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        AttentionApi.loadAttentionList(pageIndex, new HttpCallback<AttentionListResp>() {
            @Override
            public void onSuccess(AttentionListResp data) {
                super.onSuccess(data);
                if (data == null || data.getData() == null || data.getData().getMyFeelings() == null
                        || data.getData().getMyFeelings().isEmpty()) {
                    // The empty view shows when a refresh comes back empty or no rows are on
                    // screen. An empty load-more page keeps the current list.
                    if (refresh || adapter.getItemCount() <= 0) {
                        showEmptyView();
                    }
                    return;
                }
                // Advances only once rows have arrived: a good first page moves pageIndex from 1
                // to 2 for the next load-more.
                pageIndex++;
                lastPage = data.getData().isLastPage();
                if (refresh) {
                    adapter.setItems(data.getData().getMyFeelings());
                } else {
                    adapter.addItems(data.getData().getMyFeelings());
                }
                hideUnusualView();
            }

            // Answers true while the activity is finishing and otherwise leaves the decision to
            // HttpCallback.
            @Override
            public boolean interceptCallBack() {
                if (isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onFailed(String message) {
                // Failures are presented the same way as a missing network, through onNoNet below.
                super.onFailed(message);
                onNoNet();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh) {
                    mRfl.finishRefresh();
                    if (lastPage) {
                        mRfl.finishLoadMoreWithNoMoreData();
                    }
                }
                if (lastPage) {
                    mRfl.finishLoadMoreWithNoMoreData();
                } else {
                    mRfl.finishLoadMore();
                }
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                showNetErrorView(new CommonNetView.OnReloadClickListener() {
                    @Override
                    public void onReload() {
                        loadData(true);
                    }
                });
            }
        });
    }
}
