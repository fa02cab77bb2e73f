/*
 * Input dialog with a title, message, warning line, text field and two text-view buttons. Each
 * setter writes its text and makes that view visible; getContent reads the field back trimmed,
 * typically from a button listener. The constructor sets the layout and looks up all views first,
 * so setters depend on it. show is skipped for a finishing Activity, and failures on the other
 * paths are logged through CrashHandler instead of thrown.
 */
package com.cytavo.business.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;

public class CustomContentDialog extends Dialog {
	private TextView tvTitle;
	private TextView tvMsg;
	private TextView tvWarning;
	private EditText etContent;
	private TextView negativeButton;
	private TextView positiveButton;

	public CustomContentDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	/**
	 * Content must be set before initViews can find the views inside it.
	 */
	public CustomContentDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_content_custom);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		etContent = (EditText) findViewById(R.id.et_content);
		tvWarning = (TextView) findViewById(R.id.tv_warning);
		negativeButton = (TextView) findViewById(R.id.tv_negative);
		positiveButton = (TextView) findViewById(R.id.tv_positive);
	}

	/**
	 * Overrides Dialog.setTitle so the custom title view shows the text instead of the window
	 * title.
	 */
	@Override
	public void setTitle(int resId) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(resId);
	}

	public void setTitle(String title) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	public void setTitle(Spanned title) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	/**
	 * Every message setter also reveals the message view, so an unset message keeps the layout's
	 * visibility.
	 */
	public void setMessage(int resId) {
		tvMsg.setVisibility(View.VISIBLE);
		tvMsg.setText(resId);
	}

	public void setMessage(String msg) {
		tvMsg.setVisibility(View.VISIBLE);
		tvMsg.setText(msg);
	}

	public void setMessage(Spanned msg) {
		tvMsg.setVisibility(View.VISIBLE);
		tvMsg.setText(msg);
	}

	/**
	 * Only a String form exists; the warning shows once set and is never hidden again by this
	 * class.
	 */
	public void setWarning(String warning) {
		tvWarning.setVisibility(View.VISIBLE);
		tvWarning.setText(warning);
	}

	/**
	 * Surrounding whitespace is trimmed, e.g. "  abc " gives "abc", and input of only spaces gives
	 * an empty string.
	 */
	public String getContent() {
		return etContent.getText().toString().trim();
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
	 * Listener-only variant keeps the layout's button text.
	 */
	public void setNegativeButton(View.OnClickListener l) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(l);
	}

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
		// An Activity context is checked for finishing and not wrapped in try/catch; other
		// contexts show inside try/catch.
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
		// Dismiss failures are logged, so callers can dismiss without guarding.
		try {
			super.dismiss();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}
}
