/*
 * Provides a bottom text bar made of an input field and a send button, inflated into this layout.
 * A text watcher enables the send button only while the field has text, and tapping it passes the
 * current text to the listener. The text is not cleared after sending; the caller does that
 * through clean(), and can raise the keyboard with showSoftInputFromWindow.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.KeyboardUtils;

/**
 * 底部文字输入自定义View
 */
public class CommonBottomInputView extends RelativeLayout {

    private EditText mEdt;
    private TextView mSend;

    /**输入框文字发送事件*/
    private OnSendClickListener mListener;

    /**
     * 输入框文字发送事件监听器
     */
    public interface OnSendClickListener {
        void onSend(String content);
    }

    public CommonBottomInputView(Context context) {
        super(context);
        init(context);
    }

    public CommonBottomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.layout_bottom_input, this);
        mEdt = (EditText) findViewById(R.id.edt_bottom_input);
        mSend = (TextView) findViewById(R.id.tv_send);
        // Starts disabled because the field is empty at first. The watcher below enables it on the
        // first change.
        mSend.setEnabled(false);
        mEdt.requestFocus();
        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting back to nothing disables sending again.
                // Whitespace alone counts as text and keeps the button enabled.
                mSend.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sends the text as typed, not trimmed. If no listener has been set, the tap
                    // does nothing.
                    mListener.onSend(mEdt.getText().toString());
                }
            }
        });
    }

    /**
     * 设置输入框文字发送监听器
     * @param listener
     */
    public void setOnSendClickListener(OnSendClickListener listener) {
        this.mListener = listener;
    }

    public void clean() {
        // Setting empty text fires the watcher, which disables the send button again.
        mEdt.setText("");
    }

    public void showSoftInputFromWindow() {
        KeyboardUtils.showKeyboard(mEdt);
    }
}
