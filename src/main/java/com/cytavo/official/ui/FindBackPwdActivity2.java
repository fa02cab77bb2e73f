/*
 * Second step of password recovery: the user enters a code sent to an email address or phone
 * number passed in as "account_key". On open, a 60-second countdown locks the resend button. When
 * it ends the button unlocks, and if nothing was typed a dialog offers to resend. Send and verify
 * both post an AuthentiCodeRequestBean, and their replies arrive in
 * onEventMainThread(BaseResponse), told apart by URL. A successful verify passes the account and
 * code to ResetPasswordActivity and closes this screen. The timer field is null whenever no
 * countdown runs, and the timer is cancelled on destroy.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

public class FindBackPwdActivity2 extends BaseCustomTitleActivity {

    /**
     * 60-second countdown with one tick per second; initTexts writes 60 directly, so the first
     * label matches this total.
     */
    private static final long TOTAL_COUNTDOWN_MILLIS = 60000;

    private static final long COUNTDOWN_INTERVAL_MILLIS = 1000;

    private TextView warnText;

    private EditText codeEditText;

    private Button nextButton;

    private TextView getCodeButton;

    private String account;

    /**
     * Non-null only while a countdown runs; onFinish and cancelCountDown reset it to null.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Code as last submitted for verification, forwarded to the reset screen on success.
     */
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_findback_pwd2, getString(R.string.findback_password_text));

        Intent intent = getIntent();
        // May be null; the send handlers check for an empty account before requesting.
        account = intent.getStringExtra("account_key");
        initViews();
        initTexts();
        initListeners();
        // The countdown starts on open, before any send request is made from this screen.
        startCountDown();
    }

    private void initViews() {
        warnText = (TextView) findViewById(R.id.warn_text);
        codeEditText = (EditText) findViewById(R.id.edit_code);
        getCodeButton = (TextView) findViewById(R.id.getcode_btn);
        nextButton = (Button) findViewById(R.id.next_btn);
        codeEditText.requestFocus();
    }

    private void initTexts() {
        // isEmailLike picks the message wording here and, in the request methods, which field
        // carries the account.
        if (TextUtil.isEmailLike(account)) {
            warnText.setText(getString(R.string.code_send_email_warn) + account);
        } else {
            warnText.setText(getString(R.string.code_send_phone_warn) + account);
        }
        getCodeButton.setText(String.format(getString(R.string.geting_code), 60L));
    }

    private void initListeners() {
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                showLoadingDialog();
                sendAuthCode(account);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so input made only of spaces sends nothing.
                authCode = codeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(authCode)) {
                    return;
                }
                showLoadingDialog();
                verifyAuthCode(account, authCode);
            }
        });
    }

    private void showResendDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage(R.string.dialog_code_no_get_msg);
        // The button labelled cancel only dismisses the dialog; the one labelled ok dismisses it
        // and resends the code.
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (TextUtils.isEmpty(account)) {
                    return;
                }

                showLoadingDialog();
                sendAuthCode(account);
            }
        });
        dialog.show();
    }

    private void goToResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("account_key", account);
        intent.putExtra("code_key", authCode);
        startActivity(intent);
        // Finishing here means back from the reset screen does not return to code entry.
        finish();
    }

    private void sendAuthCode(String account) {
        AuthentiCodeRequestBean data = new AuthentiCodeRequestBean();
        // The account goes into either email or phoneNumber, never both.
        if (TextUtil.isEmailLike(account)) {
            data.email = account;
        } else {
            data.phoneNumber = account;
        }

        mHttpExecutor.request(ApiUrls.SEND_AUTH_CODE, data, BaseResponse.class, this, null);
    }

    private void verifyAuthCode(String account, String code) {
        AuthentiCodeRequestBean data = new AuthentiCodeRequestBean();
        if (TextUtil.isEmailLike(account)) {
            data.email = account;
        } else {
            data.phoneNumber = account;
        }
        data.authenticode = code;
        mHttpExecutor.request(ApiUrls.VERIFY_AUTH_CODE, data, BaseResponse.class, this, null);
    }

    /**
     * Replies to both requests arrive here; those with no params, no URL or from another caller
     * are dropped.
     */
    public void onEventMainThread(BaseResponse resp) {

        if (resp == null) {
            return;
        }
        if (resp.requestParams == null) {
            return;
        }
        if (resp.requestParams.url == null) {
            return;
        }

        if (getClass() != resp.requestParams.callerClass) {
            return;
        }

        // Verify codes: 0 opens the reset screen, 1 is a bad format, 2 is an expired code, and any
        // other code shows a generic failure.
        if (resp.requestParams.url.equals(ApiUrls.VERIFY_AUTH_CODE)) {
            switch (resp.code) {
            case 0:
                goToResetPassword();
                break;
            case 1:
                ToastFactory.showToast(mContext, getString(R.string.verify_code_format_toast));
                break;
            case 2:
                ToastFactory.showToast(mContext, getString(R.string.verify_code_timeover_toast));
                break;

            default:
                ToastFactory.showToast(mContext, getString(R.string.verify_code_faile_toast));
                break;
            }
        } else if (resp.requestParams.url.equals(ApiUrls.SEND_AUTH_CODE)) {
            // Send codes: 0 confirms and restarts the countdown, 1 to 5 show specific errors, and
            // any other code shows the server's msg text.
            switch (resp.code) {
            case 0:
                ToastFactory.showToast(mContext, "发送成功");
                startCountDown();
                break;
            case 1:
                ToastFactory.showToast(mContext, getString(R.string.reg_tomany_tiem));
                break;
            case 2:
                ToastFactory.showToast(mContext, getString(R.string.reg_send_error));
                break;
            case 3:
                ToastFactory.showToast(mContext, getString(R.string.reg_phonenum_error));
                break;
            case 4:
                ToastFactory.showToast(mContext, getString(R.string.reg_email_error));
                break;
            case 5:
                ToastFactory.showToast(mContext, getString(R.string.email_no_error));
                break;
            default:
                ToastFactory.showToast(mContext, resp.msg);
                break;
            }
        }
    }

    public void onEventMainThread(RequestStateEvent resp) {
        if (resp.requestParams == null) {
            return;
        }
        if (resp.requestParams.callerClass != getClass()) {
            return;
        }

        // Both end states close the loading dialog, and a network-error toast is added when an
        // error is attached.
        switch (resp.state) {
        case 1:
        case 2:
            closeLoadingDialog();
            if (resp.error != null) {
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }
            break;
        default:
            break;

        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent resp) {
        // No caller check here, so any network error event closes this screen's dialog.
        closeLoadingDialog();
    }

    private void startCountDown() {
        // Cancelling first makes the null check below always true, so each call starts a fresh
        // 60-second timer; a resend with 20 seconds left resets it to 60.
        cancelCountDown();
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(TOTAL_COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS);
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out the button becomes clickable again, with the resend label and
            // style.
            getCodeButton.setClickable(true);
            getCodeButton.setText(R.string.reget_authcode);
            getCodeButton.setTextColor(getResources().getColor(R.color.title_bg));
            getCodeButton.setBackgroundResource(R.drawable.button_time_press);
            countDownTimer = null;
            // The resend dialog appears only if the user has typed nothing.
            if (TextUtils.isEmpty(codeEditText.getText())) {
                showResendDialog();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button locked and in the countdown style.
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.timer_color));
            getCodeButton.setBackgroundResource(R.drawable.button_time);
            // Integer division floors the seconds: 59500 ms left shows 59.
            getCodeButton.setText(String.format(getString(R.string.geting_code), millisUntilFinished / 1000));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they do not update the button after the activity is destroyed.
        cancelCountDown();
        super.onDestroy();
    }
}
