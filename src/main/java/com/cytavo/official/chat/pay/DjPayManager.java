/*
 * Runs product purchase flows for one BaseActivity. check asks the server whether a product may be
 * used. By status code, it either passes the response to the check callback or shows a dialog that
 * can open the wallet, position posting or category screens. tryToPay fetches pay methods and
 * shows them in a DjPayWidgetDialog. Picking one calls pay, which submits the payment, tells the
 * widget the outcome and, on success, calls the pay-result callback a second later. handleGoodType
 * chooses by good type between paying at once and opening a picker screen.
 */
package com.cytavo.official.chat.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.chat.dialog.common.DialogClickListener;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.privilege.PrivilegeApi;
import com.cytavo.official.chat.privilege.activity.PaySuccessActivity;
import com.cytavo.official.chat.privilege.activity.SelectCategoryActivity;
import com.cytavo.official.chat.privilege.activity.SelectPositionActivity;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.widget.ToastFactory;

public class DjPayManager {
    /**
     * The same object is also stored as mContext. This field is used where activity methods are
     * needed, such as setResult, getHandler, isFinishing and the loading dialog.
     */
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Assigned in tryToPay each time pay methods load. pay updates it only when it is non-null and
     * showing, so a pay call with no widget skips those updates.
     */
    private DjPayWidgetDialog mPayWidgetDialog;
    /**
     * Called by pay after a successful payment. Case 1 of handleGoodType overwrites whatever was
     * set before.
     */
    private OnPayResultCallback mPayResultCallback;
    /**
     * Receives the response only when check gets status code 0.
     */
    private OnCheckResultCallback mOnCheckResultCallback;

    public void createOrder() {
        
    }

    public DjPayManager(BaseActivity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    /**
     * Good type 1 sets goodId and pays at once. Types 2 and 4 open the position picker and type 3
     * the category picker, each with goodId and goodType as extras. Any other type does nothing.
     */
    public void handleGoodType(PayRequestBean requestBean,int goodId, int goodType) {
        switch (goodType) {
            case 1:
                requestBean.goodId = goodId;
                setPayResultCallback(new OnPayResultCallback() {
                    @Override
                    public void onPaySuccess(PayResponseBean responseBean) {
                        // -1 is Activity.RESULT_OK, so the screen that started this activity sees
                        // the purchase as done.
                        mActivity.setResult(-1);
                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra("title", responseBean.data.successTitle);
                        intent.putExtra("content", responseBean.data.successContent);
                        mActivity.startActivity(intent);
                    }
                });
                tryToPay(requestBean);
                break;
            case 2:
            case 4:
                Intent intent = new Intent(mContext, SelectPositionActivity.class);
                intent.putExtra("goodId", goodId);
                intent.putExtra("goodType", goodType);
                mContext.startActivity(intent);
                break;
            case 3:
                // There is no declaration here because the intent declared in case 2 is in scope
                // for the whole switch block, so case 3 only assigns it.
                intent = new Intent(mContext, SelectCategoryActivity.class);
                intent.putExtra("goodId", goodId);
                intent.putExtra("goodType", goodType);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void check(int jobSeq, int goodType) {
        check(jobSeq, goodType, 0);
    }

    public void check(int jobSeq, int goodType, int conditionId) {

        // onStart shows the loading dialog and onFinish closes it, so the dialog covers the whole
        // request whatever the result.
        PrivilegeApi.getProductCheck(jobSeq, goodType, conditionId, 6, 1, new ResponseCallback<CheckAndPositionsResp>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(CheckAndPositionsResp respData) {

                // A null or unsuccessful response ends here with nothing shown to the user.
                if (respData == null) {
                    return;
                }
                if (respData.isSuccess()) {
                    // The dialog takes the server's title and message before the switch, but code
                    // 0 and unknown codes never show it.
                    final CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setTitleText(respData.getData().getTitle());
                    dialog.setMessage(respData.getData().getMsg());
                    // Codes 1, 2 and 5 offer a cancel button and an action button, and codes 3, 4,
                    // 6 and 7 offer only a dismiss button. Code 0 goes to the callback, and any
                    // other code shows the message as a toast.
                    switch (respData.getData().getStatusCode()) {
                        case 0:
                            if (mOnCheckResultCallback != null) {
                                mOnCheckResultCallback.onCheckSuccess(respData);
                            }
                            break;
                        case 1:

                            // The left button only dismisses. The right button opens the wallet
                            // screen and then dismisses.
                            dialog.setButtons("取消", "去充值");
                            dialog.setListener(new DialogClickListener() {
                                @Override
                                public void onLeftClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    Intent intent = new Intent(mActivity, WalletActivity.class);
                                    mActivity.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        case 2:
                            // The right button leads to the position posting screen with position
                            // kind 1.
                            dialog.setButtons("取消", "去发布");
                            dialog.setListener(new DialogClickListener() {
                                @Override
                                public void onLeftClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    Intent intent = new Intent(mActivity, PubPositionActivity.class);
                                    intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                                    mActivity.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        case 3:
                            dialog.setOkButton("知道了");
                            dialog.setListener(new DialogClickListener() {
                                @Override
                                public void onRightClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        case 4:
                            dialog.setOkButton("知道了");
                            dialog.setListener(new DialogClickListener() {
                                @Override
                                public void onRightClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        case 5:
                            dialog.setButtons("取消", "去购买");
                            dialog.setListener(new DialogClickListener() {

                                @Override
                                public void onLeftClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    Intent intent = new Intent(mActivity, SelectCategoryActivity.class);
                                    // A fixed good id is passed without a goodType extra, unlike
                                    // the picker intents in handleGoodType.
                                    intent.putExtra("goodId", 1000060);
                                    mActivity.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        case 6:
                            dialog.setOkButton("知道了");
                            dialog.setListener(new DialogClickListener() {
                                @Override
                                public void onRightClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        case 7:
                            dialog.setOkButton("知道了");
                            dialog.setListener(new DialogClickListener() {
                                @Override
                                public void onRightClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                        default:
                            ToastFactory.showToast(mActivity, respData.getData().getMsg());
                            break;
                    }
                }

            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Shows loading before the request. On code 0 it builds a new widget into mPayWidgetDialog
     * from the goods name, pay title and pay method list, then shows it.
     */
    public void tryToPay(final PayRequestBean requestBean) {
        showLoadingDialog();
        PrivilegeApi.tryProductPay(mContext, requestBean, new HttpCallback<PayResponseBean>() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(PayResponseBean responseBean) {

                // Nothing is shown if the response is null or the activity is gone or finishing,
                // since the widget dialog needs a live activity window.
                if (responseBean == null || mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                if (responseBean.code == 0) {
                    PayResponseBean.Data data = responseBean.data;
                    // 构建整个 Pay 的总体数据
                    PayData payData = new DjPayWidgetDialog.PayDataBuilder(mContext).setOrderTitle(data.goodsName).setPayTitle(data.payTitle).setPayTypeList(data.payTypeList).builder();
                    // 初始化 DjPayWidgetDialog
                    mPayWidgetDialog = new DjPayWidgetDialog(mActivity, payData);
                    // 设置支付监听
                    mPayWidgetDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
                        @Override
                        public void onPayClick(PayType payType) {
                            // Codes 3 and 4 equal PayType.PAY_TYPE_WX and PAY_TYPE_ALI and are not
                            // paid here. Any other code is copied into the request and paid
                            // through pay.
                            if (payType.payCode != 3 && payType.payCode != 4) {
                                requestBean.payCode = payType.payCode;
                                pay(requestBean);
                            }
                        }

                        @Override
                        public void onPayResult(PayResultBean resultBean, PayStatus payStatus, PayType payType) {

                        }

                        @Override
                        public void onPrepayError(String message) {

                        }
                    });
                    // 显示 dialog
                    mPayWidgetDialog.show();
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });

    }

    /**
     * When called from the widget in tryToPay, payCode has just been set from the chosen method.
     * Success closes the widget in its success state, and failure shows a toast and marks the
     * widget failed.
     */
    public void pay(final PayRequestBean requestBean) {

        showLoadingDialog();
        // Null and 0 are both sent as null, so jobSeq 0 and an unset jobSeq reach the server the
        // same way. conditionId is handled the same way on the next line.
        requestBean.jobSeq = (requestBean.jobSeq == null || requestBean.jobSeq == 0) ? null : requestBean.jobSeq;
        requestBean.conditionId = (requestBean.conditionId == null || requestBean.conditionId == 0) ? null : requestBean.conditionId;
        PrivilegeApi.payProduct(mContext, requestBean, new HttpCallback<PayResponseBean>() {
            @Override
            public void onFailed(String error) {
                // Also reached from onSuccess with the server's message or a fallback text, so
                // every failure shows a toast and marks a visible widget as failed.
                ToastFactory.showToast(mContext, error);
                if (mPayWidgetDialog != null && mPayWidgetDialog.isShowing()) {
                    mPayWidgetDialog.payFailed();
                }
            }

            @Override
            public void onSuccess(final PayResponseBean responseBean) {
                if (responseBean == null || mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (responseBean.code == 0) {
                    if (mPayWidgetDialog != null && mPayWidgetDialog.isShowing()) {
                        mPayWidgetDialog.paySuccessAndDismiss();
                    }
                    if (mPayResultCallback != null) {
                        // The callback runs on the activity's handler 1000 ms after the widget is
                        // told of success.
                        mActivity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPayResultCallback.onPaySuccess(responseBean);
                            }
                        }, 1000);
                    }
                } else {
                    // A non-zero code uses the server's data.msg when present, and otherwise the
                    // fixed fallback text.
                    if (responseBean.data != null && !TextUtils.isEmpty(responseBean.data.msg)) {
                        onFailed(responseBean.data.msg);
                    } else {
                        onFailed("支付失败，请稍后再试");
                    }
                }
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    public OnPayResultCallback getPayResultCallback() {
        return mPayResultCallback;
    }

    public void setPayResultCallback(OnPayResultCallback payResultCallback) {
        this.mPayResultCallback = payResultCallback;
    }

    public OnCheckResultCallback getOnCheckResultCallback() {
        return mOnCheckResultCallback;
    }

    public void setOnCheckResultCallback(OnCheckResultCallback onCheckResultCallback) {
        this.mOnCheckResultCallback = onCheckResultCallback;
    }

    /**
     * Both loading helpers act only while the activity exists and is not finishing.
     */
    private void showLoadingDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.closeLoadingDialog();
        }
    }

    public interface OnCheckResultCallback {
        void onCheckSuccess(CheckAndPositionsResp respData);
    }

    public interface OnPayResultCallback {
        void onPaySuccess(PayResponseBean responseBean);
    }

}
