/*
 * Single-line EditText that trims any text set on it and notifies an optional ActionCallback when
 * the Enter key goes down.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.util.ActionCallback;
import com.cytavo.official.util.LogUtil;

public class CustomEditText extends EditText {

	private ActionCallback mOnSubmitListener;

	public CustomEditText(Context context) {
		super(context);
		setSingleLine();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null is passed on unchanged; other text is trimmed, so "  ab " is stored as "ab".
		if(text == null) {

			super.setText(text, type);
		} else {

			super.setText(text.toString().trim(), type);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按下Enter键，也即keyCode是66
		LogUtil.logDebug("CustomEditText", "keycode : " + keyCode);
		// The callback runs before the default key handling, which still happens because the event
		// is always passed on to super.
		if (keyCode == KeyEvent.KEYCODE_ENTER && mOnSubmitListener != null) {
			mOnSubmitListener.onComplete();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setCallBack(ActionCallback onSubmitListener) {
		this.mOnSubmitListener = onSubmitListener;
	}
}
