/*
 * Shows the wallet screen: the user's balance and a grid of recharge levels loaded through
 * PrivilegeApi. Tapping a level highlights it and asks the server for payment options, then opens
 * a DjPayWidgetDialog built from the reply. For pay codes 3 and 4, the dialog's pay click first
 * creates a recharge order and passes its ids back into the still-open dialog. A successful
 * payment reloads the levels and balance and shows a notice and an ad. A pending result shows a
 * notice that closes the screen. The activity keeps each dialog it opens in a field so that
 * onDestroy can dismiss it.
 */
package com.cytavo.official.chat.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.privilege.PrivilegeApi;
import com.cytavo.official.chat.wallet.bean.RechargeLevelsBean;
import com.cytavo.official.chat.wallet.bean.RechargeLevelsResp;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.citypicker.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseTitleActivity {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.gv_levels)
    WrapHeightGridView mGvLevels;
    @BindView(R.id.tv_amount)
    TextView tvPrivilegeAmount;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.ll_wallet_amount)
    LinearLayout llWalletAmount;
    @BindView(R.id.ll_wallet_explain)
    LinearLayout llWalletExplain;
    @BindView(R.id.tv_wallet_invoice)
    TextView mTvInvoice;

    /**
     * The same list object is handed to RechargeLevelAdapter, so handleLevels refills it in place
     * instead of replacing it.
     */
    List<RechargeLevelsBean> levels = new ArrayList<>();
    RechargeLevelAdapter levelAdapter;
    /**
     * Holds the bean value of the tapped level, not its grid position. The adapter compares each
     * item's getBean() with it to decide which cell to highlight.
     */
    int selectedLevel;

    private DjPayWidgetDialog payDialog;
    private CustomSingleButtonDialog successDialog;
    private CustomSingleButtonDialog pendingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_wallet, true);
        // Must run before initView, which uses the bound grid.
        ButterKnife.bind(this);
        initView();
        // onFinish closes the loading dialog, but loadLevels itself never opens one.
        loadLevels();
    }

    private void initView() {
        titleView.initWhiteTitle(this, "我的钱包", "消费记录");
        titleView.setOnRightClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                // Opens the route with code "47" through ActivityRouter.
                ActivityRouter.start(mContext, "47", null);
            }
        });
        mGvLevels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the grid's own adapter, so the position maps into the
                // same levels list.
                RechargeLevelsBean item = (RechargeLevelsBean) parent.getAdapter().getItem(position);
                selectedLevel = item.getBean();
                // Redraws the highlight first, then starts payment at once; there is no separate
                // confirm step.
                levelAdapter.notifyDataSetChanged();
                startPay(selectedLevel);
            }
        });
        // Created after the click listener is set; this is fine because the listener only reads
        // levelAdapter when a click happens.
        levelAdapter = new RechargeLevelAdapter(this, levels);
        mGvLevels.setAdapter(levelAdapter);
    }

    @OnClick(R.id.tv_wallet_invoice)
    public void onViewClicked() {
        ActivityRouter.start(this, "48", null);
    }

    @OnClick(R.id.tv_rule)
    public void onRuleViewClick() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Picks one of two instruction pages depending on whether the current user has the student
        // identity.
        if (CytavoApp.getInstance().isStudentIdentity()) {
            intent.putExtra("url", "https://m.jobsite.example/bean/instruction/b");
        } else {
            intent.putExtra("url", "https://m.jobsite.example/bean/instruction/c");
        }
        startActivity(intent);
    }

    private void loadLevels() {
        // Failure and no-network results are ignored, so the screen keeps whatever it showed
        // before.
        PrivilegeApi.getRechargeLevels(new ResponseCallback<RechargeLevelsResp>() {
            @Override
            public void onSuccess(RechargeLevelsResp resp) {
                handleLevels(resp);
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * A null reply, an unsuccessful reply, or one without data leaves the screen unchanged. The
     * balance is updated only when the levels list is also present, and the list is then replaced
     * completely.
     */
    public void handleLevels(RechargeLevelsResp resp) {
        if (resp == null) {
            return;
        }
        if (resp.isSuccess() && resp.getData() != null) {
            hideUnusualView();
            if (resp.getData().getLevels() != null) {
                tvPrivilegeAmount.setText(String.valueOf(resp.getData().getMyMoney()));
                levels.clear();
                levels.addAll(resp.getData().getLevels());
                levelAdapter.notifyDataSetChanged();
            }
        }
    }

    private void startPay(final int levelId) {
        // The loading dialog is closed in onFinish, whatever the outcome of the request.
        showLoadingDialog();
        PayRequestBean bean = new PayRequestBean();
        // The level's bean value is sent as the request's bean field.
        bean.bean = levelId;
        PrivilegeApi.tryRechargePay(mContext, bean, new HttpCallback<PayResponseBean>() {
            @Override
            public void onSuccess(PayResponseBean baseBean) {
                handlePayResponse(baseBean, levelId);
            }

            @Override
            public void onFailed(String error) {
                ToastFactory.showToast(mContext, "请求失败,请稍后再试");
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    public void handlePayResponse(PayResponseBean baseBean, final int levelId) {
        // Any reply with a nonzero code or no data is dropped silently, with no toast, and no
        // dialog is opened.
        if (baseBean == null || baseBean.code != 0 || baseBean.data == null) {
            return;
        }

        final PayData payData;
        PayResponseBean.Data data = baseBean.data;
        payData = new DjPayWidgetDialog.PayDataBuilder(mContext).setOrderTitle(data.goodsName).setPayTypeList(data.payTypeList).builder();
        // A new dialog is built for each reply and replaces the field, so onDestroy and the order
        // callbacks act on the latest one.
        payDialog = new DjPayWidgetDialog((Activity) mContext, payData);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
            @Override
            public void onPrepayError(String error) {
            }

            @Override
            public void onPayClick(PayType payType) {
                // Only pay codes 3 and 4 go through createOrder here; the listener does nothing
                // for other codes.
                if (payType.payCode == 3 || payType.payCode == 4) {
                    createOrder(levelId);
                }
            }

            @Override
            public void onPayResult(PayResultBean payResultBean, PayStatus status, PayType payType) {
                if (status == PayStatus.SUCCESS) {
                    // Reloads the levels so the balance text shows the new amount, then shows the
                    // notice, fetches an ad for the payment serial and marks the result OK for the
                    // calling screen.
                    loadLevels();
                    showPaySuccess();
                    PayAdManager.getInstance().fetchAndShowAd(mContext, payResultBean.sn);
                    setResult(RESULT_OK);
                } else if (status == PayStatus.INCONFIRM) {
                    // A pending result is also reported as OK. Its dialog finishes the activity
                    // once the user acknowledges it.
                    showPayPending();
                    setResult(RESULT_OK);
                } else {
                    ToastFactory.showToast(mContext, "支付失败");
                }
            }
        });
        payDialog.show();
    }

    private void showPaySuccess() {
        successDialog = new CustomSingleButtonDialog(mContext);
        successDialog.setMessage("支付成功");
        successDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialog.dismiss();
            }
        });
        successDialog.show();
    }

    private void showPayPending() {
        pendingDialog = new CustomSingleButtonDialog(mContext);
        pendingDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        pendingDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingDialog.dismiss();
                // Closes the wallet screen after the pending notice has been acknowledged.
                finish();
            }
        });
        pendingDialog.show();
    }

    private void createOrder(int levelId) {
        showLoadingDialog();
        PayRequestBean bean = new PayRequestBean();
        bean.bean = levelId;
        // Both no-network and failure results mark the payment as failed, but only if the pay
        // dialog is still showing.
        PrivilegeApi.createRechargeOrder(mContext, bean, new HttpCallback<CreateOrderResponseBean>() {
            @Override
            public void onSuccess(CreateOrderResponseBean baseBean) {
                handleOrderResponse(baseBean);
            }

            @Override
            public void onNoNet() {
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed(String error) {
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    public void handleOrderResponse(CreateOrderResponseBean bean) {
        // On an error reply, the server message is shown when present and the open dialog is told
        // the payment failed.
        if (bean == null || bean.data == null || bean.code != 0) {
            if (bean != null && bean.data != null && bean.data.msg != null) {
                ToastFactory.showToast(mContext, bean.data.msg);
            }
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.payFailed();
            }
            return;
        }
        // If the dialog has already been closed, a valid order is left unused.
        if (payDialog == null || !payDialog.isShowing()) {
            return;
        }
        // Hands the new order and goods ids to the dialog, which continues the payment.
        payDialog.payWithOrderData(bean.data.orderId, bean.data.goodsId);
    }

    @Override
    protected void onDestroy() {
        // Dismisses each dialog this activity has created, so none stays attached to the destroyed
        // window.
        super.onDestroy();
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if (successDialog != null) {
            successDialog.dismiss();
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }

    /**
     * Non-static inner class, so getView reads the activity's current selectedLevel on every
     * redraw.
     */
    public class RechargeLevelAdapter extends BaseAdapter {

        private List<RechargeLevelsBean> levels;
        private Context context;

        public RechargeLevelAdapter(Context context, List<RechargeLevelsBean> levels) {
            this.levels = levels;
            this.context = context;
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since levels carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches child lookups only for new cells; reused cells take their holder
            // from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.pointStrView = (TextView) convertView.findViewById(R.id.tv_point_str);
                viewHolder.extraStrView = (TextView) convertView.findViewById(R.id.tv_extra_str);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_point_price);
                viewHolder.pointLayout = (LinearLayout) convertView.findViewById(R.id.ll_point);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RechargeLevelsBean item = levels.get(position);
            viewHolder.pointStrView.setText(item.getBeanStr());
            // The extra label is shown or hidden on every bind, because a reused cell may still
            // have the visibility left by a previous level.
            if (TextUtils.isEmpty(item.getExtraStr())) {
                viewHolder.extraStrView.setVisibility(View.GONE);
            } else {
                viewHolder.extraStrView.setVisibility(View.VISIBLE);
            }
            viewHolder.extraStrView.setText(item.getExtraStr());
            viewHolder.priceView.setText(item.getPriceStr());
            // Highlights by matching bean values, so two levels with the same bean value would
            // both be drawn as selected.
            if (selectedLevel == item.getBean()) {
                viewHolder.pointLayout.setSelected(true);
            } else {
                viewHolder.pointLayout.setSelected(false);
            }

            return convertView;
        }

        public class ViewHolder {
            TextView pointStrView;
            TextView extraStrView;
            TextView priceView;
            LinearLayout pointLayout;
        }
    }
}
