/*
 * One-button message dialog. The constructor inflates a fixed layout and caches the title, message
 * and button views, and the setters write into them. The title's visibility is switched on its
 * container view title_layout rather than on the title text, so setTitleEnable and both setTitle
 * methods act on that container.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;

public class CustomSingleButtonDialog extends BaseDialog {

	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mButton;

	public CustomSingleButtonDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public CustomSingleButtonDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dlg_single_layout);
		setCanceledOnTouchOutside(true);

		initViews();
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.title);
		mMsgView = (TextView) findViewById(R.id.tv_msg);
		mButton = (TextView) findViewById(R.id.tv_ok);
	}

	public void setTitleEnable(boolean visible) {
		findViewById(R.id.title_layout).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTitle(int titleId) {
		mTitleView.setText(titleId);
		// Setting a title always shows the container, undoing an earlier setTitleEnable(false).
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
	}

	public void setMessage(int msgId) {
		// Unlike the title setters, the message setters never change any visibility.
		mMsgView.setText(msgId);
	}

	public void setMessage(String msg) {
		mMsgView.setText(msg);
	}

	public void setMessage(Spanned msg) {
		mMsgView.setText(msg);
	}

	public void setSingleButton(int textId,
			final android.view.View.OnClickListener rightListener) {
		mButton.setText(textId);
		mButton.setOnClickListener(rightListener);
	}

	public void setSingleButton(String text,
								final android.view.View.OnClickListener rightListener) {
		mButton.setText(text);
		mButton.setOnClickListener(rightListener);
	}

}
