/*
 * Collects a phone number and an SMS code, asks the server to send the code, submits both for
 * verification, and reports the outcome through VerifyActionListener. ButterKnife binds the views
 * and click handlers in the constructor, after setContentView, so the layout must hold every bound
 * view. Both network calls show one shared loading dialog and hide it in their onFinish callbacks.
 * After a code is sent, a CaptchaTimer counts down on the get-code view. onStop cancels that
 * timer, and the next successful send creates a new one.
 */
package com.cytavo.official.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.VerifyMobileRequestBean;
import com.cytavo.official.bean.VerifyMobileResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 手机验证弹层
 *
 */
public class MobileUnVerifyDialog extends BaseDialog {
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.btn_apply)
    Button mBtnApply;
    @BindView(R.id.btn_verify_and_apply)
    Button mBtnVerifyAndApply;

    /**
     * setMode uses these values to choose the labels of the two buttons and stores the chosen
     * value in mode.
     */
    public static final int MODE_SUBMIT = 0;
    public static final int MODE_RETURN = 1;
    public static final int MODE_SKIP = 2;


    private LoadingDialog loadingDialog;
    private CaptchaTimer codeTimer;
    private int mode;
    private VerifyActionListener listener;

    public MobileUnVerifyDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    public MobileUnVerifyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_mobile_unverify);
        // bind must come after setContentView so the views can be found, and initCodeTimer needs
        // mTvGetCode to be bound first.
        ButterKnife.bind(this);
        // Touching outside does not close this dialog, so only dismiss or the caller's own
        // handling closes it.
        setCanceledOnTouchOutside(false);
        initCodeTimer();
    }

    private void initCodeTimer() {
        codeTimer = new CaptchaTimer(mTvGetCode);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // MODE_SKIP hides the plain apply button, leaving only verification; any value other than
        // the three modes blanks both labels.
        switch (mode) {
            case MODE_RETURN:
                mBtnApply.setText("返回");
                mBtnVerifyAndApply.setText("验证手机号");
                break;
            case MODE_SUBMIT:
                mBtnApply.setText("直接投递");
                mBtnVerifyAndApply.setText("验证并投递");
                break;
            case MODE_SKIP:
                mBtnApply.setText("跳过");
                mBtnApply.setVisibility(View.GONE);
                mBtnVerifyAndApply.setText("验证手机号");
                break;
            default:
                mBtnApply.setText("");
                mBtnVerifyAndApply.setText("");
                break;
        }
    }

    public void setListener(VerifyActionListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_get_code)
    void doGetCode() {
        String mobile = mEtMobile.getText().toString().trim();
        // A code is requested only when TextUtil.verifyPhone accepts the trimmed number.
        if (TextUtil.verifyPhone(mContext, mobile)) {
            requestCaptcha(mobile);
        }
    }

    @OnClick(R.id.btn_apply)
    void doApply() {
        // The apply action is left entirely to the listener, which receives this dialog; with no
        // listener set, the click does nothing.
        if (listener != null) {
            listener.onApply(this);
        }
    }

    @OnClick(R.id.btn_verify_and_apply)
    void doVerifyAndApply() {
        String mobile = mEtMobile.getText().toString().trim();
        // The phone number is checked first; an empty code then shows a toast and returns before
        // any request is sent.
        if (TextUtil.verifyPhone(mContext, mobile)) {
            String code = mEtCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastFactory.showToast(mContext, CytavoApp.getInstance().getResources()
                        .getString(R.string.verify_autocode_toast));
                return;
            }
            submitVerification(mobile, code);
        }
    }

    private void requestCaptcha(String mobile) {
        // showLoading displays the loader only while this dialog is on screen; the callback's
        // onFinish hides it again.
        showLoading();
        SendLoginCaptchaRequestBean params = new SendLoginCaptchaRequestBean();
        params.setPhoneNumber(mobile);
        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.SEND_LOGIN_CAPTCHA,
                params,
                BaseResponse.class,
                options,
                mContext,
                new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleCaptchaResponse(response);
                    }

                    private void handleCaptchaResponse(BaseResponse response) {
                        if (response != null) {
                            // Code 0 means the SMS was sent and starts the countdown, creating a
                            // new timer if onStop dropped the old one. Codes 1 to 3 map to fixed
                            // string resources, and any other code shows the server's msg. A null
                            // response shows nothing.
                            switch (response.code) {
                                case 0:
                                    ToastFactory.showToast(mContext, "短信验证码已发送，请注意查收");
                                    if (codeTimer == null) {
                                        initCodeTimer();
                                    }
                                    codeTimer.start();
                                    break;
                                case 1:
                                    // 用户存在
                                    ToastFactory.showToast(mContext, CytavoApp.getInstance().getString(R.string.phoneexist));
                                    break;
                                case 2:
                                    // 获取验证码次数用光,不可再尝试获取
                                    ToastFactory.showToast(mContext, CytavoApp.getInstance().getString(R.string.reg_tomany_tiem));
                                    break;
                                case 3:
                                    ToastFactory.showToast(mContext, CytavoApp.getInstance().getString(R.string.reg_send_error));
                                    break;
                                default:
                                    ToastFactory.showToast(mContext, response.msg);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                    }
                });
    }

    public interface VerifyActionListener {
        void onApply(Dialog dialog);

        void onVerified(Dialog dialog);
    }

    private void submitVerification(String phone, String code) {
        showLoading();

        VerifyMobileRequestBean params = new VerifyMobileRequestBean();
        params.phoneNumber = phone;
        params.authenticode = code;
        RequestOptions options = new RequestOptions();
        options.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.VERIFY_MOBILE,
                params,
                VerifyMobileResponseBean.class,
                options,
                mContext,
                new HttpCallback<VerifyMobileResponseBean>() {
                    @Override
                    public void onSuccess(VerifyMobileResponseBean response) {
                        handleVerifyResponse(response);
                    }

                    private void handleVerifyResponse(VerifyMobileResponseBean response) {
                        if (response != null) {
                            // Code 0 reports success to the listener, which decides what happens
                            // next, since this dialog stays open. Any other code shows data.msg,
                            // and only when data is present.
                            if (response.code == 0) {
                                ToastFactory.showToast(mContext, "手机号码验证成功");
                                if (listener != null) {
                                    listener.onVerified(MobileUnVerifyDialog.this);
                                }
                            } else {
                                if (response.data != null) {
                                    ToastFactory.showToast(mContext, response.data.msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastFactory.getToast(mContext,
                                CytavoApp.getInstance().getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * The loader is created once, lazily, and then reused. It is shown only while this dialog is
     * showing, and any exception is printed and ignored.
     */
    public void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setCanceledOnTouchOutside(false);
            }

            if (isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The loader is hidden before this dialog goes away so it is not left on screen alone;
            // exceptions from either step are printed and swallowed.
            hideLoading();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling stops further ticks from touching the get-code view once the dialog is stopped.
     * The timer is recreated when a code is next sent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Counts down in one-second ticks from the given number of seconds, 60 by default. It disables
     * the view while running and re-enables it with a resend label when finished.
     */
    public static class CaptchaTimer extends CountDownTimer {
        /**
         * The view is held weakly so a running timer does not keep it alive; once the view is
         * collected, ticks and finish do nothing.
         */
        WeakReference<TextView> viewRef;

        public CaptchaTimer(TextView view) {
            this(view, 60);
        }

        public CaptchaTimer(TextView view, int second) {
            // Seconds become milliseconds here, e.g. 60 gives a 60000 ms total with a 1000 ms
            // interval.
            super(second * 1000, 1000);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView view = viewRef.get();
            if (view != null) {
                view.setEnabled(false);
                // Whole seconds come from integer division, e.g. 45300 ms left shows 45.
                view.setText(String.format(Locale.getDefault(), "%d秒后获取", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            TextView view = viewRef.get();
            if (view != null) {
                view.setEnabled(true);
                view.setText("重新发送");
            }
        }
    }
}
