/*
 * Trims text set through setText, and on Enter moves focus to a view chosen with setNextFocus.
 * Only the constructor that takes attributes, the one used for XML inflation, also applies
 * single-line mode and the dropdown's offset, background and 125dp height.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

/**
 * 自动去除首尾空格、回车时可跳转到下一个控件的AutoCompleteTextView类
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	private View mNextView;

	public CustomAutoCompleteTextView(Context context) {
		super(context);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSingleLine();
		this.setDropDownVerticalOffset(10);
		this.setDropDownBackgroundResource(R.drawable.bg_autocomplete);
		this.setDropDownHeight(DensityUtil.dp2px(context, 125));
	}

	/**
	 * 自动去除文字首尾空格
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null text clears the field. toString() drops any spans. Example: "  abc " is stored as "abc".
		super.setText(text == null ? null : text.toString().trim(), type);
	}

	public void setNextFocus(View view) {
		mNextView = view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Enter is consumed only when a next view has been set with setNextFocus; otherwise the
		// key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (mNextView != null) {
				mNextView.requestFocus();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
