/*
 * onCreate reads the two extras, binds the views, registers with the default EventBus and starts
 * the first resend wait. onClick either posts the entered code or calls resendCode, whose success
 * path restarts the wait. resendTimer is shared by startResendWait, onCodeInvalid and onDestroy,
 * and each of them cancels the running timer before replacing it or resetting the label. The
 * EventBus registration made in onCreate is undone in onDestroy, and the two subscriber methods
 * only change the input field and the resend label.
 */
package com.cytavo.official.chat.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.eventbus.LoginByCaptchaErrorEvent;
import com.cytavo.official.eventbus.LoginByCaptchaEvent;
import com.cytavo.official.eventbus.VerifyLoginCodeInvalidEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Second step of the sign-in by SMS or e-mail code. LoginActivity has sent the code and starts this
 * screen with "account" and "loginType" (0 e-mail, 1 phone). The code entered here goes back to
 * LoginActivity as a LoginByCaptchaEvent; LoginActivity signs in and opens the main screen, or
 * answers a wrong or expired code (LoginByCaptchaErrorEvent, VerifyLoginCodeInvalidEvent).
 */
public class LoginVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A 60000 ms wait gives 60 one-second ticks on the resend label.
     */
    private static final long RESEND_WAIT_MS = 60000;

    private String account;
    private int loginType;
    private EditText codeInput;
    private TextView resendText;
    private Button loginButton;
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        account = getIntent().getStringExtra("account");
        // A missing loginType defaults to 1, so resendCode sends the account as a phone number.
        loginType = getIntent().getIntExtra("loginType", 1);

        ((TextView) findViewById(R.id.tv_verify_account)).setText(account);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
        resendText = (TextView) findViewById(R.id.tv_verify_resend);
        loginButton = (Button) findViewById(R.id.btn_verify_login);
        resendText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The isRegistered check stops EventBus from throwing on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The code has just been sent: a new one can be asked for after the wait.
        startResendWait();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_login) {
            // trim drops surrounding spaces before the emptiness check, so "  " is treated the
            // same as no input.
            String code = codeInput.getText().toString().trim();
            if (TextUtil.isEmpty(code)) {
                ToastFactory.showToast(this, "请输入验证码");
                return;
            }
            LoginByCaptchaEvent event = new LoginByCaptchaEvent();
            event.account = account;
            event.loginCaptcha = code;
            event.verifyAuth = 1;
            // The event is only posted; this screen stays open and waits for the error or
            // invalid-code events.
            EventBus.getDefault().post(event);
        } else if (v.getId() == R.id.tv_verify_resend) {
            resendCode();
        }
    }

    private void resendCode() {
        SendLoginCaptchaRequestBean requestBean = new SendLoginCaptchaRequestBean();
        // Only loginType 0 sends the account as an e-mail; any other value, including the default
        // 1, sends it as a phone number.
        if (loginType == 0) {
            requestBean.setEmail(account);
        } else {
            requestBean.setPhoneNumber(account);
        }
        // This activity is passed with default RequestOptions; the reply arrives in the callback
        // below.
        RequestManager.getInstance().postRequest(ApiUrls.SEND_LOGIN_CAPTCHA, requestBean,
                SendLoginCaptchaResponseBean.class, new RequestOptions(), this,
                new HttpCallback<SendLoginCaptchaResponseBean>() {
                    @Override
                    public void onSuccess(SendLoginCaptchaResponseBean bean) {
                        super.onSuccess(bean);
                        // Code 0 restarts the 60 s wait; code 1 shows only the too-many-times
                        // toast; a null bean or any other code shows the generic error. In those
                        // last two cases the label stays enabled, so the user can tap again.
                        if (bean != null && bean.code == 0) {
                            ToastFactory.showToast(LoginVerifyActivity.this,
                                    getString(R.string.send_code_successfully));
                            startResendWait();
                        } else if (bean != null && bean.code == 1) {
                            ToastFactory.showToast(LoginVerifyActivity.this, getString(R.string.send_too_many_times));
                        } else {
                            ToastFactory.showToast(LoginVerifyActivity.this, getString(R.string.send_error));
                        }
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        // With no network only a toast is shown; the timer and label are left as
                        // they were.
                        ToastFactory.showToast(LoginVerifyActivity.this, getString(R.string.network_error));
                    }
                });
    }

    private void startResendWait() {
        // Cancelling the old timer first keeps two countdowns from writing to the same label, for
        // example after a resend succeeds mid-wait.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // While disabled, taps cannot send another request; onFinish or onCodeInvalid enables it
        // again.
        resendText.setEnabled(false);
        // Ticks every 1000 ms, and integer division rounds down, so 59999 ms left shows "59s".
        resendTimer = new CountDownTimer(RESEND_WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendText.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // onCodeInvalid applies the same enabled state and text, so both paths leave the
                // label alike.
                resendText.setEnabled(true);
                resendText.setText("重新获取");
            }
        }.start();
    }

    /** A wrong code: it is cleared for another try. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginByCaptchaError(LoginByCaptchaErrorEvent event) {
        codeInput.setText("");
    }

    /** An expired code: a new one can be asked for at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeInvalid(VerifyLoginCodeInvalidEvent event) {
        // Cancelling stops a later onTick from overwriting the label that is reset just below.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendText.setEnabled(true);
        resendText.setText("重新获取");
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its callbacks stop touching this activity's views, and
        // unregistering drops the bus's reference to this activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
