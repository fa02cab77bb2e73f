/*
 * Single-line EditText that trims text set on it and calls an OnSubmitListener when Enter is
 * pressed, while still passing every key on to the default handling.
 */
package com.cytavo.official.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cytavo.official.chat.util.AppLogger;

/**
 * 支持回车提交
 */
public class CustomEditText extends EditText {

    private OnSubmitListener mOnSubmitListener;

    public CustomEditText(Context context) {
        super(context);
        setSingleLine();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is passed through; other text loses its leading and trailing whitespace, for
        // example " job " becomes "job".
        if (text == null) {
            super.setText(text, type);
        } else {
            super.setText(text.toString().trim(), type);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key code on key-down, not only Enter.
        AppLogger.logDebug("CustomEditText", "keycode : " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mOnSubmitListener != null) {
                // onSubmit runs before super, and the key is not consumed, so the default Enter
                // handling still follows.
                mOnSubmitListener.onSubmit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces any earlier listener; passing null turns submit off.
     */
    public void setCallBack(OnSubmitListener listener) {
        mOnSubmitListener = listener;
    }

    public static interface OnSubmitListener {
        void onSubmit();
    }
}
