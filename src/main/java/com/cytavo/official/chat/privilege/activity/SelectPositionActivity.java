/*
 * Lists job positions in a paged vertical list, lets one be chosen, and then either pays or moves
 * on to category selection, depending on goodType. Positions load page by page through
 * PrivilegeApi, and page advances only when the server reports more. With goodType 2, the button
 * pays for goodId with the chosen job's jobSeq through DjPayManager. With goodType 4, it opens
 * SelectCategoryActivity for a result and finishes when that returns RESULT_OK.
 */
package com.cytavo.official.chat.privilege.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.pay.DjPayManager;
import com.cytavo.official.chat.privilege.PrivilegeApi;
import com.cytavo.official.chat.privilege.adapter.PositionAdapter;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.chat.privilege.bean.Position;
import com.cytavo.official.widget.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectPositionActivity extends BaseTitleActivity {

    @BindView(R.id.rv_select_position)
    RecyclerView mRv;
    @BindView(R.id.btn_select_position_next)
    Button mBtnNext;

    private PositionAdapter positionAdapter;
    private List<Position> positions = new ArrayList<>();
    /**
     * Next page to fetch; reset to 1 on refresh and incremented only after a page that reports
     * more data.
     */
    int page = 1; // 请求目标页

    int goodId;
    /**
     * Selects the flow: 2 pays directly and 4 picks a category first. Any other value keeps the
     * button text from the layout and makes clicks do nothing.
     */
    int goodType;
    private PayRequestBean payRequest = new PayRequestBean();
    private DjPayManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_select_position, true);
        butterknife.ButterKnife.bind(this);
        initData();
        initViews();
        loadPositions(true);
    }

    private void initData() {
        goodId = getIntent().getIntExtra("goodId", 0);
        goodType = getIntent().getIntExtra("goodType", 0);
    }

    private void initViews() {
        titleView.initWhiteTitle(this, "选择职位");
        positionAdapter = new PositionAdapter(positions);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new SimpleDividerItemDecoration(this));
        mRv.setAdapter(positionAdapter);
        positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                positionAdapter.setSelectedPosition((Position) adapter.getItem(position));
            }
        });
        // Load-more calls append the next page; the listener is tied to mRv so that scrolling to
        // the end triggers it.
        positionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPositions(false);
            }
        }, mRv);

        if (goodType == 2) {
            mBtnNext.setText("支付");
        } else if (goodType == 4) {
            mBtnNext.setText("下一步");
        }
    }

    @OnClick(R.id.btn_select_position_next)
    public void onViewClicked() {
        Position selectPosition = positionAdapter.getSelectedPosition();
        if (selectPosition == null) {
            return;
        }
        if (goodType == 2) {
            // 直接支付
            payRequest.goodId = goodId;
            payRequest.jobSeq = selectPosition.getJobSeq();
            startPay(payRequest);
        } else if (goodType == 4) {
            // 先选择分类
            Intent intent = new Intent(getBaseContext(), SelectCategoryActivity.class);
            intent.putExtra("goodId", goodId);
            intent.putExtra("goodType", goodType);
            intent.putExtra("jobSeq", selectPosition.getJobSeq());
            // Request code 100 is matched in onActivityResult to close this screen once the
            // category screen has paid.
            startActivityForResult(intent, 100);
        }
    }

    private void loadPositions(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // Uses the current page, so a load-more after a failure retries the same page because page
        // was not advanced.
        PrivilegeApi.getJobProducts(0, goodId, 6, page, new ResponseCallback<CheckAndPositionsResp>() {
            @Override
            public void onSuccess(CheckAndPositionsResp data) {
                if (data == null) {
                    // Only load-more failures are reported to the adapter; a failed first load
                    // just leaves the list empty.
                    if (!isRefresh) {
                        positionAdapter.loadMoreFail();
                    }
                    return;
                }
                if (data.isSuccess() && data.getData() != null) {
                    hideUnusualView();
                    if (data.getData().getJobDetails() != null) {
                        if (isRefresh) {
                            // A refresh replaces the list; a load-more appends to it.
                            positionAdapter.setNewData(data.getData().getJobDetails());
                        } else {
                            positionAdapter.addData((Collection) data.getData().getJobDetails());
                        }
                    }

                    // Any hasMore value other than 1 ends paging. With page 3 and hasMore 1, page
                    // becomes 4 for the next request; with hasMore 0, no more loads are offered.
                    if (data.getData().getHasMore() == 1) {
                        page++;
                        positionAdapter.loadMoreComplete();
                    } else {
                        positionAdapter.loadMoreEnd();
                    }
                } else if (!isRefresh) {
                    positionAdapter.loadMoreFail();
                }
            }
        });
    }

    private void startPay(final PayRequestBean payRequest) {
        // Created on the first payment and reused afterwards.
        if (payManager == null) {
            payManager = new DjPayManager(this);
        }
        payManager.tryToPay(payRequest);
        payManager.setPayResultCallback(new DjPayManager.OnPayResultCallback() {
            @Override
            public void onPaySuccess(PayResponseBean resp) {
                // 支付成功，返回结果并展示支付成功页
                setResult(RESULT_OK);
                // On success this screen reports RESULT_OK, shows the success page with the
                // server's title and content, and then closes.
                Intent intent = new Intent(mContext, PaySuccessActivity.class);
                intent.putExtra("title", resp.data.successTitle);
                intent.putExtra("content", resp.data.successContent);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: if the category screen is closed without paying it returns
        // another result code, and this list stays open.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 支付成功，关闭选择页面
            finish();
        }
    }
}
