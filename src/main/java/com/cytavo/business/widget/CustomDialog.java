/*
 * Confirm-style dialog with a title, message and two text-view buttons built from a fixed layout.
 * Setters write text and make the matching view visible, and button setters attach the click
 * listener; the views must be looked up in the constructor before any setter runs. show is skipped
 * when the owning Activity is finishing, and failures on other paths and in dismiss are logged
 * through CrashHandler rather than thrown.
 */
package com.cytavo.business.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;

public class CustomDialog extends Dialog {
	private TextView titleView;
	private TextView msgView;
	private TextView negativeButton;
	private TextView positiveButton;

	public CustomDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	/**
	 * Layout is set before initViews, since findViewById searches the current content.
	 */
	public CustomDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		msgView = (TextView) findViewById(R.id.tv_msg);
		negativeButton = (TextView) findViewById(R.id.tv_negative);
		positiveButton = (TextView) findViewById(R.id.tv_positive);
	}

	/**
	 * Overrides Dialog.setTitle so the text lands in the custom title view rather than the window
	 * title.
	 */
	@Override
	public void setTitle(int resId) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setTitle(Spanned title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Message setters reveal the message view as well as setting its text.
	 */
	public void setMessage(int resId) {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText(resId);
	}

	public void setMessage(String msg) {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText(msg);
	}

	public void setMessage(Spanned msg) {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText(msg);
	}

	public void setNegativeButton(int resId, View.OnClickListener l) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButton.setOnClickListener(l);
	}

	public void setNegativeButton(String text, View.OnClickListener l) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButton.setOnClickListener(l);
	}

	/**
	 * Listener-only variant keeps the layout's default button text.
	 */
	public void setNegativeButton(View.OnClickListener l) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(l);
	}

	/**
	 * Changes only the text color; visibility and listener stay as they are.
	 */
	public void setNegativeButtonColor(int color) {
		negativeButton.setTextColor(color);
	}

	public void setPositiveButton(int resId, View.OnClickListener l) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(resId);
		positiveButton.setOnClickListener(l);
	}

	public void setPositiveButton(String text, View.OnClickListener l) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		positiveButton.setOnClickListener(l);
	}

	public void setPositiveButton(View.OnClickListener l) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(l);
	}

	public void setPositiveButtonColor(int color) {
		positiveButton.setTextColor(color);
	}

	@Override
	public void show() {
		// With an Activity context, show is skipped once it is finishing and exceptions are not
		// caught; other contexts are shown in try/catch.
		if (getContext() instanceof Activity) {
			if (!((Activity) getContext()).isFinishing()) {
				super.show();
			}
		} else {
			try {
				super.show();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
		}
	}

	@Override
	public void dismiss() {
		// Dismiss failures are logged rather than thrown.
		try {
			super.dismiss();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}
}
