/*
 * Screen listing the companies that applied, page by page, with pull-to-refresh and load-more.
 * onCreate binds the views, sets up the list through initView, shows a progress view and loads
 * page 1. loadCorps fetches pageIndex and either replaces or appends the adapter data, then passes
 * an outcome code to showResultState, which hands it to RefreshUtil. Tapping a row opens the
 * company page, the position area opens its detail, and the follow button flips the bean's follow
 * flag through CorpCollectApi. pageIndex and hasNextPage are the shared paging state, advanced
 * only after a non-empty page arrives.
 */
package com.cytavo.official.chat.main.flash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.corp.CorpCollectApi;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.adapter.AppliedCorpsAdapter;
import com.cytavo.official.chat.main.flash.bean.FlashAppliedCorpBean;
import com.cytavo.official.chat.main.flash.bean.FlashAppliedCorpsResp;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.RefreshUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;

public class FlashAppliedCorpsActivity extends BaseTitleActivity {
    private static final String TAG = "FlashAppliedCorps";

    private AppliedCorpsAdapter adapter;

    @BindView(R.id.rv_applied_corps)
    RecyclerView mRv;

    @BindView(R.id.rfl_applied_corps)
    SwipeRefreshLayout mRfl;

    /** 当前页数 * */
    private int pageIndex;

    /** 是否有下一页数据 * */
    private boolean hasNextPage;

    private void initView() {
        titleView.initWhiteTitle(this, "已报名参与企业");
        mRfl.setColorSchemeResources(R.color.app);
        // Starts with no data; items arrive through setNewData or appendData in loadCorps.
        adapter = new AppliedCorpsAdapter(null, this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);

        mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCorps(true);
            }
        });

        // Load-more passes refresh=false so the page at pageIndex is appended to the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadCorps(false);
            }
        }, mRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FlashAppliedCorpBean corpBean = (FlashAppliedCorpBean) adapter.getItem(position);

                if (corpBean == null) {
                    return;
                }

                Intent intent = new Intent(mContext, CompanyIndexUI.class);
                // corpId goes out as a long extra, so the company page has to read it as a long.
                intent.putExtra("corpId", (long) corpBean.getCorpId());
                mContext.startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FlashAppliedCorpBean corpBean = (FlashAppliedCorpBean) adapter.getItem(position);

                if (corpBean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_position:
                        // A row without a jid ignores the position tap.
                        if (StringUtils.isEmpty(corpBean.jid)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, PositionDetailActivity.class);
                        intent.putExtra("jid", corpBean.jid);
                        mContext.startActivity(intent);
                        break;
                    case R.id.btn_attention:
                        toggleFollow(corpBean);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_flash_applied_corps);

        ButterKnife.bind(this);

        initView();

        // Must follow initView, which creates the adapter; calling it earlier would hit a null
        // adapter.
        adapter.setEmptyView(new CommonProgressView(this));
        loadCorps(true);
    }

    /**
     * 加载数据
     *
     * @param refresh 刷新标志
     */
    private void loadCorps(final boolean refresh) {
        // A refresh restarts at page 1 and turns off load-more before the request goes out.
        if (refresh) {
            pageIndex = 1;
            adapter.setEnableLoadMore(false);
        }

        FlashInterviewApi.getAppliedCorps(pageIndex, new HttpCallback<FlashAppliedCorpsResp>() {
            @Override
            public void onSuccess(FlashAppliedCorpsResp resp) {
                super.onSuccess(resp);
                // An empty list is treated like a non-zero code (result 1), and pageIndex is not
                // advanced.
                if (resp != null && resp.getCode() == 0 && resp.getData() != null &&
                        resp.getData().getList() != null && resp.getData().getList().size() > 0) {
                    // pageIndex now names the next page to ask for; after a refresh it goes from 1
                    // to 2, so the next load-more requests page 2.
                    pageIndex++;
                    hasNextPage = resp.getData().isHasNext();
                    if (refresh) {
                        adapter.setNewData(resp.getData().getList());
                    } else {
                        adapter.appendData(resp.getData().getList());
                    }
                    // Result codes sent to showResultState: 0 data loaded, 1 empty or error code,
                    // 2 no network, 3 request failed.
                    showResultState(refresh, 0);
                } else {
                    showResultState(refresh, 1);
                }
            }

            @Override
            public boolean interceptCallBack() {
                // Tied to isFinishing, so it turns true once the screen is closing.
                return isFinishing();
            }

            @Override
            public void onFailed(String errMsg) {
                super.onFailed(errMsg);
                showResultState(refresh, 3);
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                showResultState(refresh, 2);
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, FlashAppliedCorpsActivity.class);
        context.startActivity(starter);
    }


    private void toggleFollow(final FlashAppliedCorpBean corpBean) {
        // The current flag goes out as 1 or 0; on success the flag becomes its opposite, so a
        // followed company (state 1) ends up unfollowed.
        final int state = corpBean.hasFollow ? 1 : 0;
        CorpCollectApi.followCorp(String.valueOf(corpBean.corpId), state, new HttpCallback<BaseResp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResp resp) {
                super.onSuccess(resp);
                if (resp == null) {
                    return;
                }

                if (resp.getCode() == 0) {
                    // Only a zero code flips the flag; a null or failing reply leaves the button
                    // as it was, and the whole list is redrawn.
                    corpBean.hasFollow = state != 1;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * refreshResult uses the codes from loadCorps; the reload action puts a progress view back and
     * reloads page 1.
     */
    private void showResultState(boolean isRefresh, int refreshResult) {
        RefreshUtil.handleRefreshResult(mContext, mRfl, adapter, isRefresh,
                hasNextPage, refreshResult, "抱歉,暂无已报名参与企业哦", new CommonNetView.OnReloadClickListener() {

                    @Override
                    public void onReload() {
                        adapter.setEmptyView(new CommonProgressView(mContext));
                        loadCorps(true);
                    }
                });
    }
}
