/*
 * Counts down before an SMS code may be sent again: each tick disables the send button and shows
 * the seconds left, and when time runs out the button is re-enabled with a resend label.
 */
package com.cytavo.official.verification;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

public class SmsCodeCountDownTimer extends CountDownTimer {

    /**
     *
     * millisInFuture 记时的总长度 countDownInterval 记时的时间间隔
     */
    public SmsCodeCountDownTimer(long millisInFuture, long countDownInterval) {
        // Leaves both views null, so ticks and finish change nothing.
        super(millisInFuture, countDownInterval);
    }

    EditText inputField;
    TextView sendButton;

    public SmsCodeCountDownTimer(EditText inputField, TextView sendButton) {
        // Sixty seconds in one-second ticks; counting begins only when start() is called.
        super(60 * 1000, 1000);
        this.inputField = inputField;
        this.sendButton = sendButton;
    }

    public SmsCodeCountDownTimer(long millisInFuture, long countDownInterval, EditText inputField,
                                 TextView sendButton) {
        super(millisInFuture, countDownInterval);
        this.inputField = inputField;
        this.sendButton = sendButton;
    }

    @Override
    public void onFinish() {
        if (sendButton != null) {
            sendButton.setText("重新发送");
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (sendButton != null) {
            sendButton.setEnabled(false);
            // Integer division rounds down: 59,400 ms left shows 59.
            sendButton.setText((millisUntilFinished / 1000) + "秒后重获");
        }
    }
}
