/*
 * Shows the product categories for one job as a two-column grid with a header and a footer, lets
 * the user pick one, and pays for it. onCreate reads goodId and jobSeq from the Intent, builds the
 * grid with its header and footer holders, and then requests categories. The response fills the
 * header, footer, title, conditionId and grid. The pay button copies the chosen category's goodId,
 * the jobSeq and the loaded conditionId into a reused PayRequestBean and passes it to
 * DjPayManager. On payment success the screen returns RESULT_OK, opens PaySuccessActivity and
 * closes.
 */
package com.cytavo.official.chat.privilege.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cytavo.official.chat.privilege.adapter.CategoryAdapter;
import com.cytavo.official.chat.privilege.bean.Category;
import com.cytavo.official.chat.privilege.bean.CategoryResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectCategoryActivity extends BaseTitleActivity {

    @BindView(R.id.rv_select_category)
    RecyclerView mRv;
    @BindView(R.id.btn_select_category_pay)
    Button btnSelectCategoryPay;

    private CategoryAdapter categoryAdapter;
    /**
     * Starts empty, so the grid shows only the header and footer until categories arrive.
     */
    private List<Category> categories = new ArrayList<>();
    HeaderViewHolder headerViewHolder;
    FooterViewHolder footerViewHolder;

    int goodId;
    int jobSeq;
    /**
     * Filled from the category response and copied into each payment request; it stays 0 until
     * that response arrives.
     */
    int conditionId;
    /**
     * One request object is reused and overwritten on each pay click.
     */
    private PayRequestBean payRequest = new PayRequestBean();
    private DjPayManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_select_category, true);
        // Binding must happen before initViews, which uses mRv.
        butterknife.ButterKnife.bind(this);
        // initData runs before loadCategories because the request is built from jobSeq and goodId.
        initData();
        // initViews must also come before loadCategories, because it creates the header and footer
        // holders that bindHeaderAndFooter later uses without a null check.
        initViews();
        loadCategories();
    }

    private void initData() {
        goodId = getIntent().getIntExtra("goodId", 0);
        jobSeq = getIntent().getIntExtra("jobSeq", 0);
    }

    private void initViews() {
        // The title starts empty and is replaced by the server's nav title once categories load.
        titleView.initWhiteTitle(this, "");
        categoryAdapter = new CategoryAdapter(categories);
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRv.setAdapter(categoryAdapter);
        categoryAdapter.addHeaderView(getHeaderView());
        categoryAdapter.addFooterView(getFooterView());
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only records the choice in the adapter; nothing is paid until the button is
                // clicked.
                categoryAdapter.setSelectedCategory((Category) adapter.getItem(position));
            }
        });
    }

    private View getHeaderView() {
        // Created once and cached, so later calls return the same root view and the same holder
        // that bind fills.
        if (headerViewHolder == null) {
            headerViewHolder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.layout_select_category_header, null));
        }
        return headerViewHolder.rootView;
    }

    private View getFooterView() {
        if (footerViewHolder == null) {
            footerViewHolder = new FooterViewHolder(getLayoutInflater().inflate(R.layout.layout_select_category_footer, null));
        }
        return footerViewHolder.rootView;
    }

    @OnClick(R.id.btn_select_category_pay)
    public void onViewClicked() {
        Category category = categoryAdapter.getSelectedCategory();
        // With no category picked, the click is ignored.
        if (category == null) {
            return;
        }
        // The goodId paid for comes from the chosen category. The goodId extra only decides which
        // categories are loaded.
        payRequest.goodId = category.getGoodId();
        payRequest.jobSeq = jobSeq;
        payRequest.conditionId = conditionId;
        startPay(payRequest);
    }

    private void bindHeaderAndFooter(CategoryResp.DataBean data) {
        if (data == null) {
            return;
        }
        titleView.initWhiteTitle(this, data.getNavTitle());
        headerViewHolder.bind(data);
        footerViewHolder.bind(data);
    }

    private void loadCategories() {
        // Called once from onCreate; a null or unsuccessful response is ignored, leaving the empty
        // grid in place.
        PrivilegeApi.getProductCategory(jobSeq, goodId, new ResponseCallback<CategoryResp>() {
            @Override
            public void onSuccess(CategoryResp data) {
                if (data == null) {
                    return;
                }
                if (data.isSuccess() && data.getData() != null) {
                    hideUnusualView();
                    bindHeaderAndFooter(data.getData());
                    // Saved so the pay click can send it along with the chosen category.
                    conditionId = data.getData().getConditionId();
                    if (data.getData().getCategories() != null) {
                        // Replaces the adapter's items; a null category list keeps whatever was
                        // shown before.
                        categoryAdapter.setNewData(data.getData().getCategories());
                    }
                }
            }
        });
    }

    private void startPay(final PayRequestBean payRequest) {
        // The manager is created on the first payment and reused for later ones.
        if (payManager == null) {
            payManager = new DjPayManager(this);
        }
        payManager.tryToPay(payRequest);
        // The success listener reports RESULT_OK to the caller. SelectPositionActivity starts this
        // screen with request code 100 and finishes on that result.
        payManager.setPayResultCallback(new DjPayManager.OnPayResultCallback() {
            @Override
            public void onPaySuccess(PayResponseBean resp) {
                // 支付成功，返回结果并展示支付成功页
                setResult(RESULT_OK);
                Intent intent = new Intent(mContext, PaySuccessActivity.class);
                intent.putExtra("title", resp.data.successTitle);
                intent.putExtra("content", resp.data.successContent);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Holds the footer root view and its description text; bind numbers each description line.
     */
    public static class FooterViewHolder {
        View rootView;

        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        public FooterViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        public void bind(CategoryResp.DataBean data) {
            // A null or empty description list hides the text view instead of leaving blank space.
            if (data.getArrayDes() != null && !data.getArrayDes().isEmpty()) {
                mTvDesc.setVisibility(View.VISIBLE);
                StringBuilder buffer = new StringBuilder();
                for (int i = 0;i < data.getArrayDes().size();i++) {
                    // Only the last entry gets no trailing newline. For entries a and b the text
                    // is "1.a", a line break, then "2.b".
                    if (i == (data.getArrayDes().size() - 1)) {
                        buffer.append(i + 1);
                        buffer.append(".");
                        buffer.append(data.getArrayDes().get(i));
                    } else {
                        buffer.append(i + 1);
                        buffer.append(".");
                        buffer.append(data.getArrayDes().get(i));
                        buffer.append("\n");
                    }
                }
                mTvDesc.setText(buffer);
            } else {
                mTvDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the header views; bind fills them from one category response.
     */
    public static class HeaderViewHolder {
        View rootView;

        @BindView(R.id.tv_amount)
        TextView mTvAmount;
        @BindView(R.id.tv_amount_found)
        TextView mTvAmountFound;
        @BindView(R.id.ll_ee_privilege_amount)
        LinearLayout mLlEePrivilegeAmount;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_bean_count)
        TextView mTvBeanCount;
        @BindView(R.id.tv_sub_title)
        TextView mTvSubTitle;

        public HeaderViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        public void bind(CategoryResp.DataBean data) {
            // A null candidate count hides the whole amount block, so the match count shows only
            // when the candidate count is present.
            if (data.getCandidatesCount() != null) {
                mLlEePrivilegeAmount.setVisibility(View.VISIBLE);
                mTvAmount.setText(String.valueOf(data.getCandidatesCount()));
                mTvAmountFound.setText(String.format(Locale.getDefault(), "共找到符合条件人数%d", data.getMatchCount()));
            } else {
                mLlEePrivilegeAmount.setVisibility(View.GONE);
            }

            mTvTitle.setText(data.getTitleStr());
            // A null or empty subtitle hides its view.
            if (TextUtils.isEmpty(data.getSubTitle())) {
                mTvSubTitle.setVisibility(View.GONE);
            } else {
                mTvSubTitle.setVisibility(View.VISIBLE);
                mTvSubTitle.setText(data.getSubTitle());
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("当前余额 " + data.getBeanCnt() + "街豆");
            // Index 5 skips the four-character label and its space, so only the balance and the
            // unit get the color. A balance of 30 gives the label, a space, then "30" and the unit
            // in color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvBeanCount.setText(builder);
        }
    }
}
