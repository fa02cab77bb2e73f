/*
 * Runs a bottom-sheet payment dialog with two pages in a ViewFlipper: an order detail page and a
 * pay-type chooser. Both pages are built from PayData, and the selected PayType sets the pay
 * button's state. Pressing the button locks the UI and tells the OnPayListener. The caller then
 * calls payWithOrderData, which asks the server for prepay data and starts the WeChat or Alipay
 * SDK. WeChat results arrive through EventBus and Alipay results through mHandler. Both paths
 * confirm the order with a server status query, report to the listener, then show success or reset
 * the button. PayDataBuilder assembles the PayData and picks the default type.
 */
package com.cytavo.official.chat.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alipay.sdk.app.PayTask;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.pay.ali.PayResult;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DjPayWidgetDialog extends Dialog {
    /**
     * Message.what used to carry the Alipay result from the worker thread in startAliPay to
     * mHandler on the handler's thread.
     */
    private static final int SDK_ALI_PAY_FLAG = 1;

    /**
     * Parent of the flipper; it stays INVISIBLE until performShowAnimation slides it up, and
     * performDismissAnimation slides it down.
     */
    private View mRootView;
    private View mPayDetailView;
    private ViewGroup mPayTypeSelectView;

    /**
     * Child 0 is the detail page and the next child is the pay-type chooser; onBackPressed and the
     * click listeners rely on this order.
     */
    private ViewFlipper vfPay;

    private ImageView ivClose;
    private TextView tvTitleRight;
    private LinearLayout llTip;
    private TextView tvTip;
    private TextView tvOrderName;
    private LinearLayout llPayType;
    private TextView tvPayTypeName;
    private TextView tvPayTypeTips;
    private TextView tvPayTypeWarningTips;
    private TextView tvPayAmount;
    private LinearLayout llPayProtocol;
    private CheckBox cbPayProtocol;
    private TextView tvPayProtocol;
    private RelativeLayout rlPay;
    private DjPayProgress progressPay;
    private TextView tvPay;

    private ViewGroup mContainerView;
    private ImageView ivBack;

    /**
     * A non-null animator means that animation was already started, so the perform methods do
     * nothing on later calls.
     */
    private ObjectAnimator mAnimatorIn;
    private ObjectAnimator mAnimatorOut;

    private Activity mContext;
    /**
     * Checked before show and dismiss so no window work happens on a finishing activity, and used
     * to build PayTask on the worker thread.
     */
    private SoftReference<Activity> mActivitySR;
    private PayData mPayData;
    /**
     * Set by payWithOrderData, then replaced by the orderId in the prepay response; getPayStatus
     * sends whichever value is current.
     */
    private String mOrderId;
    private Integer mGoodsId;
    private PayType mPayType;
    private OnPayListener mOnPayListener;
    private IWXAPI api;
    /**
     * Carries orderId and, after the status query, sn to OnPayListener.onPayResult.
     */
    private PayResultBean mPayResult = new PayResultBean();

    private LoadingDialog mProgressDialog;

    /**
     * payData must be non-null, because initView reads payData.payTitle directly even though later
     * init methods check for null. The order matters: the layout is set before initView looks up
     * views, and listeners attach before the detail and type data fill them.
     */
    public DjPayWidgetDialog(Activity context, PayData payData) {
        super(context, R.style.dialog_change_card);
        this.mContext = context;
        this.mPayData = payData;
        mActivitySR = new SoftReference<>(context);

        setContentView(R.layout.djb_layout_pay_widget_dialog_b);
        setCanceledOnTouchOutside(false);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        // Applied before the views are built so the window is already a full-width bottom-anchored
        // sheet when content is laid out.
        setWindowAttributes();

        initView();
        initListener();

        initPayDetailData();
        initPayTypeData();
    }

    @Override
    public void onBackPressed() {
        // On the chooser page, Back behaves like the back arrow and returns to the detail page;
        // only on the detail page does it close the dialog.
        if (vfPay.getDisplayedChild() != 0) {
            ivBack.performClick();
            return;
        }

        super.onBackPressed();
    }

    private void initView() {
        vfPay = (ViewFlipper) findViewById(R.id.vf_pay);
        // Hidden here so the sheet does not flash at its final position before the slide-in
        // animation moves it up from below.
        mRootView = (View) (vfPay.getParent());
        mRootView.setVisibility(View.INVISIBLE);

        mPayDetailView = findViewById(R.id.layout_pay_detail);

        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        llPayType = (LinearLayout) findViewById(R.id.ll_pay_type);
        tvPayTypeName = (TextView) findViewById(R.id.tv_pay_type_name);
        tvPayTypeTips = (TextView) findViewById(R.id.tv_pay_type_tips);
        tvPayTypeWarningTips = (TextView) findViewById(R.id.tv_pay_type_warning_tips);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        llPayProtocol = (LinearLayout) findViewById(R.id.ll_pay_protocol);
        cbPayProtocol = (CheckBox) findViewById(R.id.cb_pay_protocol);
        tvPayProtocol = (TextView) findViewById(R.id.tv_pay_protocol);
        rlPay = (RelativeLayout) findViewById(R.id.rl_pay);
        progressPay = (DjPayProgress) findViewById(R.id.progress_pay);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        mPayTypeSelectView = (ViewGroup) findViewById(R.id.layout_pay_type_select);
        mContainerView = (ViewGroup) mPayTypeSelectView.findViewById(R.id.containerview);
        ivBack = (ImageView) mPayTypeSelectView.findViewById(R.id.iv_back);

        // The tip row appears only when payTitle has text; an empty or null title hides it.
        if (TextUtils.isEmpty(mPayData.payTitle)) {
            llTip.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.VISIBLE);
            tvTip.setText(mPayData.payTitle);
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right-moving animations are set before showPrevious so going back slides the
                // opposite way to llPayType's showNext.
                vfPay.setOutAnimation(mContext, R.anim.push_right_out);
                vfPay.setInAnimation(mContext, R.anim.push_right_in);
                vfPay.showPrevious();
            }
        });
        llPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vfPay.setOutAnimation(mContext, R.anim.push_left_out);
                vfPay.setInAnimation(mContext, R.anim.push_left_in);
                vfPay.showNext();
            }
        });
        rlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button and type row are locked before the listener runs. The actual payment
                // starts only when the caller later calls payWithOrderData.
                setProgressPaying();

                if (mOnPayListener != null) {
                    mOnPayListener.onPayClick(mPayType);
                }
                // For WeChat, the install and API-support checks run after onPayClick has already
                // been delivered; on failure, payFailed restores the idle button.
                if (mPayType.payWay.contains("微信")) {
                    // 判断是否安装微信
                    if (!api.isWXAppInstalled()) {
                        payFailed();
                        ToastFactory.showToast(mContext, "请先安装微信");
                        return;
                    }

                    // 判断微信是否支持微信支付
                    if (!getWxPaySupport()) {
                        payFailed();
                        ToastFactory.showToast(mContext, "您的微信暂不支持微信支付,请升级微信");
                        return;
                    }
                } else if (mPayType.payWay.contains("支付宝")) {

                }
            }
        });
        cbPayProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The button is enabled only when the current type is not in the lack-of-balance
                // state and the protocol is ticked. For example, after setProgressPayLack sets
                // mCanPay to false, ticking the box still leaves the button disabled.
                rlPay.setEnabled(mCanPay && isChecked);
            }
        });
        tvPayProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens rightsUrl in WebViewActivity with the share button turned off.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", mPayData.rightsUrl);
                intent.putExtra("hasShareBtn", false);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Fills the detail page and picks the first PayType whose bSelected is true. If none is
     * selected, setPayTypeData(null) leaves mPayType null and the type texts unchanged. It runs
     * again after each choice on the chooser page.
     */
    private void initPayDetailData() {
        if (mPayData == null) {
            return;
        }
        tvOrderName.setText(mPayData.orderTitle);
        // When rightsUrl is empty the protocol row, checkbox included, is hidden; setProgressToPay
        // still enables the button on its own.
        llPayProtocol.setVisibility(TextUtils.isEmpty(mPayData.rightsUrl) ? View.GONE : View.VISIBLE);
        tvPayProtocol.setText(mPayData.rights);

        if (mPayData.payTypeList == null || mPayData.payTypeList.isEmpty()) {
            return;
        }
        PayType payType = null;

        for (int i = 0; i < mPayData.payTypeList.size(); i++) {
            if (mPayData.payTypeList.get(i).bSelected) {
                payType = mPayData.payTypeList.get(i);
                break;
            }
        }

        setPayTypeData(payType);
    }

    /**
     * Entry point once the caller has an order. The branch is chosen by a substring of payWay. A
     * type whose payWay contains neither text sends no request, so the button stays in the paying
     * state until the caller calls payFailed or paySuccessAndDismiss.
     */
    public void payWithOrderData(String orderId, int goodsId) {
        this.mOrderId = orderId;
        this.mGoodsId = goodsId;
        mPayResult.orderId = mOrderId;

        // 支付类型
        if (mPayType.payWay.contains("微信")) {
            getWxPrepay();
        } else if (mPayType.payWay.contains("支付宝")) {
            getAliPrepay();
        }
    }

    /**
     * Stores the chosen type and shows its texts. Each non-null type also turns the title's right
     * text into a link to WalletActivity.
     */
    private void setPayTypeData(PayType payType) {
        mPayType = payType;

        if (mPayType == null) {
            return;
        }
        tvPayTypeName.setText(mPayType.payWay);
        tvPayTypeTips.setText(mPayType.payTips);
        tvPayTypeWarningTips.setText(mPayType.payWarningTips);
        tvPayAmount.setText(mPayType.payConfirm);
        tvTitleRight.setClickable(true);
        tvTitleRight.setText("去充值");
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WalletActivity.class);
                mContext.startActivity(intent);
            }
        });

        // For example, payStatus 1 leads to setProgressPayLack, where the button shows
        // payButtonName and is disabled; payStatus 0 gives the enabled confirm button.
        if (mPayType.payStatus != 0) {
            // 充值
            setProgressPayLack();
        } else {
            setProgressToPay();
        }
    }

    /**
     * Rebuilds the chooser list from scratch. removeAllViews comes first so a rebuild after a
     * selection does not duplicate rows.
     */
    private void initPayTypeData() {
        if (mPayData == null || mPayData.payTypeList == null || mPayData.payTypeList.isEmpty()) {
            return;
        }
        mContainerView.removeAllViews();

        for (int i = 0; i < mPayData.payTypeList.size(); i++) {
            final PayType payType = mPayData.payTypeList.get(i);
            View itemView = View.inflate(mContext, R.layout.djb_item_pay_type_select, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All flags are cleared and then this row's flag is set, so exactly one type
                    // is selected. Both pages are rebuilt and the back arrow's click flips to the
                    // detail page.
                    for (int i = 0; i < mPayData.payTypeList.size(); i++) {
                        mPayData.payTypeList.get(i).bSelected = false;
                    }
                    payType.bSelected = true;

                    initPayDetailData();
                    initPayTypeData();

                    ivBack.performClick();
                }
            });
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
            TextView tvDesc = (TextView) itemView.findViewById(R.id.tv_item_desc);
            ImageView ivSelect = (ImageView) itemView.findViewById(R.id.iv_item_select);

            // The icon comes from the first matching substring in this order: 点, 券, 微信, 支付宝. A
            // payWay containing none of them keeps the layout's default icon.
            if (payType.payWay.contains("点")) {
                ivIcon.setImageResource(R.drawable.icon_pay_dianshu);
            } else if (payType.payWay.contains("券")) {
                ivIcon.setImageResource(R.drawable.icon_pay_quan);
            } else if (payType.payWay.contains("微信")) {
                ivIcon.setImageResource(R.drawable.icon_wxpay);
            } else if (payType.payWay.contains("支付宝")) {
                ivIcon.setImageResource(R.drawable.icon_alipay);
            }

            // 是否是选中项
            if (payType.bSelected) {
                ivSelect.setImageResource(R.drawable.icon_pay_selected);
            } else {
                ivSelect.setImageResource(R.drawable.icon_pay_unselected);
            }

            tvTitle.setText(payType.payWay);
            tvDesc.setText(payType.payTips);

            mContainerView.addView(itemView);

            //分割线，除了最后一条
            if (i < mPayData.payTypeList.size() - 1) {
                View lineView = new View(mContext);
                lineView.setBackgroundColor(Color.parseColor("#ebebeb"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(DensityUtil.dip2px(mContext, 15.0f), 0, 0, 0);
                lineView.setLayoutParams(params);
                mContainerView.addView(lineView);
            }
        }
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }

    /**
     * Set to false only in the lack-of-balance state and back to true by setProgressToPay; read by
     * the protocol checkbox listener.
     */
    private boolean mCanPay = true;

    /**
     * Idle state, also used as the reset after a failure; it re-enables the button, type row and
     * checkbox that setProgressPaying locked.
     */
    private void setProgressToPay() {
        mCanPay = true;
        tvPay.setText("确认支付");
        progressPay.setVisibility(View.GONE);
        rlPay.setClickable(true);
        rlPay.setEnabled(true);
        llPayType.setClickable(true);
        cbPayProtocol.setEnabled(true);
    }

    /**
     * rlPay is made unclickable rather than disabled, so its look is kept while further presses
     * are ignored during the payment.
     */
    private void setProgressPaying() {
        tvPay.setText("正在支付...");
        progressPay.setVisibility(View.VISIBLE);
        progressPay.setLoading();
        rlPay.setClickable(false);
        llPayType.setClickable(false);
        cbPayProtocol.setEnabled(false);
    }

    /**
     * Shows the success animation. When DjPayProgress reports its end, dismiss runs 500 ms later.
     */
    private void setProgressPaySuccess() {
        tvPay.setText("支付成功");
        progressPay.setVisibility(View.VISIBLE);
        progressPay.setSuccess();
        rlPay.setClickable(false);
        llPayType.setClickable(false);
        progressPay.setAnimListener(new DjPayProgress.AnimListener() {
            @Override
            public void onAnimEnd() {
                progressPay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });
    }

    /**
     * Lack-of-balance state: the button shows the type's own label and is disabled, and mCanPay
     * keeps the checkbox from re-enabling it.
     */
    private void setProgressPayLack() {
        mCanPay = false;
        if (mPayType != null) {
            tvPay.setText(mPayType.payButtonName);
        }
        progressPay.setVisibility(View.GONE);
        rlPay.setEnabled(false);
        tvPay.setEnabled(false);
    }

    /**
     * Public hook so the caller can finish with the success animation and the delayed close.
     */
    public void paySuccessAndDismiss() {
        //支付成功
        setProgressPaySuccess();
    }

    /**
     * Public hook so the caller can return the button to its idle state.
     */
    public void payFailed() {
        setProgressToPay();
    }

    /**
     * Used when the server rejects the prepay or the status query: it resets the button, then
     * closes the sheet.
     */
    private void payFailedAndDismiss() {
        payFailed();
        dismiss();
    }

    /**
     * Full width, content height and bottom gravity make the dialog sit as a sheet along the
     * bottom edge.
     */
    private void setWindowAttributes() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
    }

    /**
     * The post plus a 250 ms delay lets layout finish so getMeasuredHeight is real. For example, a
     * 600px sheet starts at translationY 600, fully below its slot, and moves to 0 over 250 ms.
     */
    private void performShowAnimation() {
        if (mAnimatorIn == null) {
            try {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mRootView.setVisibility(View.VISIBLE);
                                    mAnimatorIn = ObjectAnimator.ofFloat(mRootView, "translationY",
                                            mRootView.getMeasuredHeight(), 0);
                                    mAnimatorIn.setDuration(250).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 250);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slides the sheet down to 1.2 times its height, for example 0 to 720 for a 600px sheet, over
     * 300 ms, then closes the window.
     */
    private void performDismissAnimation() {
        if (mAnimatorOut == null) {
            try {
                mAnimatorOut = ObjectAnimator.ofFloat(mRootView, "translationY",
                        0, mRootView.getMeasuredHeight() * 1.2f);
                mAnimatorOut.setDuration(300).start();
                mAnimatorOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            mRootView.setVisibility(View.INVISIBLE);
                            // Calls Dialog.dismiss directly. A plain dismiss() would re-enter the
                            // override, where performDismissAnimation does nothing because
                            // mAnimatorOut is already set, so the window would never close.
                            DjPayWidgetDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void show() {
        try {
            // Showing a dialog over a finishing or collected activity can throw, so show is
            // skipped in that case.
            if (mActivitySR.get() != null && !mActivitySR.get().isFinishing()) {
                super.show();
                performShowAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Unregistered first, so no WeChat result reaches a dialog that is already closing.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Animates only while the activity is alive; otherwise it closes at once without
            // animating.
            if (mActivitySR.get() != null && !mActivitySR.get().isFinishing()) {
                performDismissAnimation();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is created once and reused. It is not shown while the activity is
     * finishing.
     */
    protected void showLoadingDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(mContext);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            if (!mContext.isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void closeLoadingDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests WeChat prepay data. payType 3 is the same code PayDataBuilder maps to the WeChat
     * type.
     */
    private void getWxPrepay() {
        if (mPayData == null) {
            return;
        }

        PrepayRequestBean requestBean = new PrepayRequestBean();
        requestBean.payType = 3;
        requestBean.goodsId = mGoodsId;
        requestBean.orderId = mOrderId;
        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.PAY_PREPAY, requestBean, PrepayResponseBean
                .class, options, mContext, new HttpCallback<PrepayResponseBean>() {
            @Override
            public void onSuccess(PrepayResponseBean result) {
                // Any missing part or a nonzero code counts as a rejection. The message falls back
                // to an empty string when the server sends none.
                if (result == null || result.data == null || result.data.content == null ||
                        result.code != 0) {
                    String msg = "";
                    if (result != null && result.data != null && result.data.msg != null) {
                        msg = result.data.msg;
                    }
                    if (mOnPayListener != null) {
                        mOnPayListener.onPrepayError(msg);
                    }
                    ToastFactory.showToast(mContext, msg);

                    payFailedAndDismiss();
                    return;
                }
                // The server's orderId replaces the caller's, so the later status query asks about
                // the order the prepay created.
                mOrderId = result.data.orderId;
                mPayResult.orderId = mOrderId;

                startWxPay(result.data.content);
            }

            @Override
            public void onNoNet() {
                // Network failures only reset the button and keep the sheet open, so the user can
                // press pay again.
                super.onNoNet();
                payFailed();
            }

            @Override
            public void onFailed(String errMsg) {
                super.onFailed(errMsg);
                payFailed();
                ToastFactory.showToast(mContext, "获取订单支付信息失败");
            }
        });
    }

    // 微信支付是否支持
    private boolean getWxPaySupport() {
        // Compares the API level reported by the installed app with a fixed minimum; a lower value
        // fails the check in the pay click.
        return api.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * Copies the server-signed fields into PayReq. A false return from sendReq means the request
     * was not handed over, so the button is reset.
     */
    private void startWxPay(PrepayResponseBean.Content wxData) {
        if (wxData == null) {
            return;
        }
        final PayReq req = new PayReq();
        req.appId = wxData.appId;
        req.partnerId = wxData.partnerId;
        req.prepayId = wxData.prepayId;
        req.nonceStr = wxData.nonceStr;
        req.timeStamp = wxData.timeStamp;
        req.packageValue = wxData.packageValue;
        req.sign = wxData.sign;

        if (api.sendReq(req)) {
            ToastFactory.showToast(mContext, "正在跳转至微信支付");
        } else {
            ToastFactory.showToast(mContext, "微信跳转失败");
            payFailed();
        }
    }

    /**
     * Delivered on the main thread while the dialog is registered. Code 0 is still confirmed with
     * the server; -1, -2 and any other code reset the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        switch (event.errCode) {
            case 0:
                // 查询服务器支付订单
                queryOrderPaySucceedDelay();
                break;
            case -1:
                Toast.makeText(mContext, "微信支付发生异常,请重新支付", Toast.LENGTH_SHORT).show();
                payFailed();
                break;
            case -2:
                Toast.makeText(mContext, "微信支付已取消", Toast.LENGTH_SHORT).show();
                payFailed();
                break;
            default:
                payFailed();
                break;
        }
    }

    /**
     * Same flow as getWxPrepay with payType 4. Here the response's prepayId field carries the
     * Alipay order string.
     */
    private void getAliPrepay() {
        if (mPayData == null) {
            return;
        }

        PrepayRequestBean requestBean = new PrepayRequestBean();
        requestBean.payType = 4;
        requestBean.goodsId = mGoodsId;
        requestBean.orderId = mOrderId;
        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.PAY_PREPAY, requestBean, PrepayResponseBean
                .class, options, mContext, new HttpCallback<PrepayResponseBean>() {
            @Override
            public void onSuccess(PrepayResponseBean result) {
                if (result == null || result.data == null || result.data.content == null ||
                        result.code != 0) {
                    String msg = "";
                    if (result != null && result.data != null && result.data.msg != null) {
                        msg = result.data.msg;
                    }
                    if (mOnPayListener != null) {
                        mOnPayListener.onPrepayError(msg);
                    }
                    ToastFactory.showToast(mContext, msg);

                    payFailedAndDismiss();
                    return;
                }
                mOrderId = result.data.orderId;
                mPayResult.orderId = mOrderId;

                startAliPay(result.data.content.prepayId);
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                payFailed();
            }

            @Override
            public void onFailed(String errMsg) {
                super.onFailed(errMsg);
                payFailed();
                ToastFactory.showToast(mContext, "获取订单支付信息失败");
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands the result map
     * to mHandler. If the activity reference has been cleared, nothing is posted and the button
     * stays in the paying state.
     */
    private void startAliPay(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            payFailed();
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                if (mActivitySR.get() != null) {
                    PayTask alipay = new PayTask(mActivitySR.get());
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_ALI_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        ToastFactory.showToast(mContext, "正在跳转至支付宝支付");
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * dialog; handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 查询服务器支付订单
                        queryOrderPaySucceedDelay();
                    } else {
                        // Any status other than 9000 resets the button without a server query.
                        payFailed();
                    }
                    break;
                }
            }
        }
    };

    /**
     * The loading dialog appears at once and covers the one-second wait before getPayStatus runs.
     */
    private void queryOrderPaySucceedDelay() {
        showLoadingDialog();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPayStatus();
            }
        }, 1000);
    }

    /**
     * showLoadingDialog is repeated here; onFinish closes the loading dialog after the request
     * ends. Status 2 reports SUCCESS and status 3 reports INCONFIRM, and both end with the success
     * animation. Any other status reports FAILED and closes the sheet.
     */
    private void getPayStatus() {
        showLoadingDialog();

        PayStatusRequestBean requestBean = new PayStatusRequestBean();
        requestBean.orderId = mOrderId;
        requestBean.goodsId = mGoodsId;
        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.PAY_STATUS, requestBean, PayStatusResponseBean
                .class, options, mContext, new HttpCallback<PayStatusResponseBean>() {
            @Override
            public void onSuccess(PayStatusResponseBean result) {
                // An invalid response reports FAILED with whatever sn mPayResult already held,
                // closes the sheet, and shows the server's message or the generic failure text.
                if (result == null || result.data == null || result.code != 0) {
                    if (mOnPayListener != null) {
                        mOnPayListener.onPayResult(mPayResult, PayStatus.FAILED, mPayType);
                    }
                    payFailedAndDismiss();

                    if (result != null && result.data != null && !TextUtils.isEmpty(result.data
                            .msg)) {
                        Toast.makeText(mContext, result.data.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // 3已提交确认,2确认支付
                switch (result.data.orderStatus) {
                    case 2:
                        if (mOnPayListener != null) {
                            // sn is copied only when a listener exists, since mPayResult is read
                            // only through onPayResult.
                            mPayResult.sn = result.data.sn;

                            mOnPayListener.onPayResult(mPayResult, PayStatus.SUCCESS, mPayType);
                        }
                        paySuccessAndDismiss();
                        break;
                    case 3:
                        if (mOnPayListener != null) {
                            mPayResult.sn = result.data.sn;

                            mOnPayListener.onPayResult(mPayResult, PayStatus.INCONFIRM, mPayType);
                        }
                        paySuccessAndDismiss();
                        break;
                    default:
                        if (mOnPayListener != null) {
                            mPayResult.sn = result.data.sn;

                            mOnPayListener.onPayResult(mPayResult, PayStatus.FAILED, mPayType);
                        }
                        payFailedAndDismiss();

                        if (!TextUtils.isEmpty(result.data.msg)) {
                            Toast.makeText(mContext, result.data.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                payFailed();
            }

            @Override
            public void onFailed(String errMsg) {
                super.onFailed(errMsg);
                payFailed();
            }

            // Runs after success and failure alike, so the loading dialog never stays open.
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Builds PayData from a list of PayType. Entries are sorted by payCode: 1 point, 2 ticket, 3
     * WeChat, 4 Alipay, 6 bean. Any other code, such as 5, is dropped.
     */
    public static class PayDataBuilder {
        PayType mPointPayType;
        PayType mTicketPayType;
        PayType mWxPayType;
        PayType mAliPayType;
        PayType mBeanPayType;
        /**
         * Shared with the constructor's argument when one is given, so the builder edits the
         * caller's PayData in place.
         */
        PayData mPayData = new PayData();
        Context mContext;

        public PayDataBuilder(Context context) {
            this.mContext = context;
        }

        public PayDataBuilder(Context context, PayData payData) {
            this.mContext = context;
            this.mPayData = payData;
        }

        public PayDataBuilder setOrderTitle(String orderTitle) {
            mPayData.orderTitle = orderTitle;
            return this;
        }

        public PayDataBuilder setOrderId(String orderId) {
            mPayData.orderId = orderId;
            return this;
        }

        public PayDataBuilder setGoodsId(int goodsId) {
            mPayData.goodsId = goodsId;
            return this;
        }

        public PayDataBuilder setPayTitle(String payTitle) {
            mPayData.payTitle = payTitle;
            return this;
        }

        /**
         * Entries are appended, so a second call adds them again, and a repeated code overwrites
         * the matching field. Only code 1 receives clueTypeValue. Codes 3, 4 and 6 have bSelected
         * cleared, while codes 1 and 2 keep their incoming flag.
         */
        public PayDataBuilder setPayTypeList(List<PayType> payTypeList, String clueTypeValue) {
            if (payTypeList == null) {
                return this;
            }

            for (PayType payType : payTypeList) {
                switch (payType.payCode) {
                    case 1:
                        mPointPayType = payType;
                        mPointPayType.clueTypeValue = clueTypeValue;

                        mPayData.payTypeList.add(mPointPayType);
                        break;
                    case 2:
                        mTicketPayType = payType;
                        mPayData.payTypeList.add(mTicketPayType);
                        break;
                    case 3:
                        mWxPayType = payType;
                        mWxPayType.bSelected = false;
                        mPayData.payTypeList.add(mWxPayType);
                        break;
                    case 4:
                        mAliPayType = payType;
                        mAliPayType.bSelected = false;
                        mPayData.payTypeList.add(mAliPayType);
                        break;
                    case 6:
                        mBeanPayType = payType;
                        mBeanPayType.bSelected = false;
                        mPayData.payTypeList.add(mBeanPayType);
                        break;
                }
            }
            return this;
        }

        public PayDataBuilder setPayTypeList(List<PayType> payTypeList) {
            return setPayTypeList(payTypeList, null);
        }

        /**
         * The first type present gets selected, in the priority order bean, ticket, point, WeChat,
         * Alipay; other flags are not cleared. For example, with a list of [point already
         * selected, bean], bean is also set, but initPayDetailData picks point because it comes
         * first in the list.
         */
        private void initDefaultPayType() {
            if (mBeanPayType != null) {
                mBeanPayType.bSelected = true;
                return;
            }

            if (mTicketPayType != null) {
                mTicketPayType.bSelected = true;
                return;
            }
            if (mPointPayType != null) {
                mPointPayType.bSelected = true;
                return;
            }
            if (mWxPayType != null) {
                mWxPayType.bSelected = true;
                return;
            }
            if (mAliPayType != null) {
                mAliPayType.bSelected = true;
                return;
            }
        }

        /**
         * Applies the default selection, then returns the same PayData instance the builder
         * filled.
         */
        public PayData builder() {
            initDefaultPayType();
            return mPayData;
        }
    }

    /**
     * onPayClick fires when the button is pressed, before any WeChat checks. onPrepayError
     * receives the server message, which may be empty. onPayResult fires after the status query.
     */
    public interface OnPayListener {
        void onPrepayError(String msg);

        void onPayResult(PayResultBean payResultBean, PayStatus status, PayType payType);

        void onPayClick(PayType payType);
    }
}
