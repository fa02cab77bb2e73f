/*
 * Two-button message dialog. The constructor inflates a fixed layout and caches its title,
 * message, two button views and a divider view, and every setter below writes straight into those
 * cached views, so the setters work any time after construction. Callers fill in texts and click
 * listeners and then show the dialog through the inherited methods; a touch outside the window
 * cancels it.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;

public class CustomDialog extends BaseDialog {

	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mLeftButton;
	private TextView mRightButton;
	private View xian;

	public CustomDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before initViews, because findViewById searches the content view
		// and would otherwise find nothing.
		setContentView(R.layout.dlg_position_detail);
		setCanceledOnTouchOutside(true);

		initViews();
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mMsgView = (TextView) findViewById(R.id.tv_msg);
		mLeftButton = (TextView) findViewById(R.id.tv_cancel);
		mRightButton = (TextView) findViewById(R.id.tv_ok);
		xian = findViewById(R.id.xian);
	}

	/**
	 * Forces the title view to VISIBLE before setting the text, whatever visibility it had before.
	 */
	@Override
	public void setTitle(int titleId) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(titleId);
	}

	/**
	 * Sets the message size in the TextView's default scaled-pixel unit and also switches its
	 * colour to cFF333333; the null check skips both when the layout had no message view.
	 */
	public void setmMsgSize(int size){
		if(mMsgView!=null){
			mMsgView.setTextSize(size);
			mMsgView.setTextColor(getContext().getResources().getColor(R.color.cFF333333));
		}
	}
	
	public void setTitle(String title) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}

	public void setMessage(int msgId) {
		mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(msgId);
	}

	public void setMessage(String msg) {
		mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(msg);
	}

	public void setMessage(Spanned msg) {
		mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(msg);
	}

	public void setPositiveButton(int textId,
								  final android.view.View.OnClickListener leftListener) {
		// The "positive" text and listener go onto the view with id tv_cancel.
		mLeftButton.setText(textId);
		mLeftButton.setOnClickListener(leftListener);
	}

	public void setPositiveButton(String text,
								  final android.view.View.OnClickListener leftListener) {
		mLeftButton.setText(text);
		mLeftButton.setOnClickListener(leftListener);
	}

	public void setPositiveButtonColor(int color) {
		mLeftButton.setTextColor(color);
	}

	public void setPositiveButtonBold(){
		mLeftButton.getPaint().setFakeBoldText(true);
	}

	public void setNegativeButton(int textId,
								   final android.view.View.OnClickListener rightListener) {
		// The "negative" text and listener go onto the view with id tv_ok.
		mRightButton.setText(textId);
		mRightButton.setOnClickListener(rightListener);
	}

	public void setNegativeButton(String text,
								  final android.view.View.OnClickListener rightListener) {
		mRightButton.setText(text);
		mRightButton.setOnClickListener(rightListener);
	}

	public void setNegativeButtonColor(int color) {
		mRightButton.setTextColor(color);
	}

	/**
	 * 设置右侧按钮，downloading 为 false 时文字置灰
	 */
	public void setNegativeButton(int textId,boolean downloading ,
								  final android.view.View.OnClickListener rightListener) {
		// Only false changes the colour; true leaves the view's current colour as it is, so an
		// earlier grey stays.
		if(!downloading){
			mRightButton.setTextColor(Color.parseColor("#666666"));
		}
		mRightButton.setText(textId);
		mRightButton.setOnClickListener(rightListener);
	}

	/**
	 * 设置右侧按钮，downloading 为 false 时文字置灰
	 */
	public void setNegativeButton(String text,boolean downloading ,
								  final android.view.View.OnClickListener rightListener) {
		if(!downloading){
			mRightButton.setTextColor(Color.parseColor("#666666"));
		}
		mRightButton.setText(text);
		mRightButton.setOnClickListener(rightListener);
	}
	/**
	 * 按钮消失
	 */
	public void setVisible(){
			// Hides the tv_cancel button together with the xian divider; nothing in this class
			// makes them visible again.
			mLeftButton.setVisibility(View.GONE);
			xian.setVisibility(View.GONE);
	}

}
