/*
 * Activity base that wraps each screen in a shared title bar and a content frame. onCreate
 * installs the container layout and binds its title widgets, so subclasses pass their own layout
 * to setContentWithTitle or setContentWithTitleRes rather than to setContentView. Those calls also
 * prepare an empty view once, and showEmptyView and showContentView then swap the frame between it
 * and the content. A NetworkErrorEvent from the event bus calls onRetry, which subclasses override
 * to reload.
 */
package com.cytavo.official.chat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.http.NetworkErrorEvent;

public class BaseCustomTitleActivity extends BaseActivity  {

	/** 公共的标题 */
	public TextView titleView;

	/**搜索按钮*/
	public ImageView searchButton;

	/** 自定义标题栏 */
	public TextView addDefineView;

	/** 标题栏保存按钮 */
	public ImageView saveButton;

	/** 标题栏保存按钮 */
	public LinearLayout saveLayout;
	/** 标题栏更多 */
	public LinearLayout moreLayout;

	/** 标题栏分享按钮 */
	public LinearLayout shareLayout;
	public ImageView moreIcon;

	public FrameLayout contentFrame;
	protected TextView emptyText;

	protected View contentView;

	/**
	 * Built by the first setContentWithTitle or setContentWithTitleRes call; showEmptyView needs
	 * one of them to have run, or emptyView and emptyText are null.
	 */
	View emptyView = null;
	boolean titleVisible = true;

	/** 标题栏布局 */
	public View titleLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_base_container);

		// The title's back button behaves like the system back key.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});

		searchButton = (ImageView) findViewById(R.id.searchBt);

		saveLayout = (LinearLayout) findViewById(R.id.ll_title_btn_save);
		moreLayout = (LinearLayout) findViewById(R.id.ll_title_more);
		shareLayout = (LinearLayout) findViewById(R.id.ll_title_btn_share);
		moreIcon = (ImageView) findViewById(R.id.iv_title_more);

		contentFrame = (FrameLayout) findViewById(R.id.content_FrameLayout);
		titleView = (TextView) findViewById(R.id.title_textView);

		saveButton = (ImageView) findViewById(R.id.title_btn_save);
		addDefineView = (TextView) findViewById(R.id.addDefine);
		titleLayout = findViewById(R.id.title_layout);
	}

	/**
	 * 设置内容布局
	 */
	public void setContentWithTitle(int layoutId, String title) {
		// Inflated with no parent, so the root layout params in the layout file are dropped and
		// the frame's defaults apply.
		this.contentView = getLayoutInflater().inflate(layoutId, null);

		// Each call adds another child, so calling it twice leaves two contents in the frame.
		contentFrame.addView(contentView);

		titleView.setText(title);

		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);

			emptyText = (TextView) emptyView.findViewById(R.id.emptyT);
		}
	}



	public void setCloseIcon() {
		// Both left-icon setters look the image up on each call; left_iv must exist in the
		// container layout.
		ImageView closeButton = (ImageView) findViewById(R.id.left_iv);

		closeButton.setImageResource(R.drawable.icon_closed_selector);

	}

	public void setLeftIconRes(int iconResId) {
		ImageView closeButton = (ImageView) findViewById(R.id.left_iv);

		closeButton.setImageResource(iconResId);

	}

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitleBackgroundColor(int colorId) {
		// colorId is a color resource id, not a color value.
		int color = mContext.getResources().getColor(colorId);
		titleLayout.setBackgroundColor(color);
	}

	public void setTitleTextColor(int colorId) {
		int color = mContext.getResources().getColor(colorId);
		titleView.setTextColor(color);
	}

	/**
	 * 设置内容布局
	 */
	public void setContentWithTitleRes(int layoutId, int titleId) {
		this.contentView = getLayoutInflater().inflate(layoutId, null);

		contentFrame.addView(contentView);

		titleView.setText(titleId);

		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);

			emptyText = (TextView) emptyView.findViewById(R.id.emptyT);
		}
	}

	public void showEmptyView(String emptyMsg) {
		// Removes the content too, but contentView stays referenced so showContentView can put it
		// back.
		contentFrame.removeAllViews();
		emptyText.setText(emptyMsg);
		contentFrame.addView(emptyView);
	}
	public void setTitleVisible(boolean visible) {
		titleVisible = visible;
	}

	public void showContentView() {
		// Returns early when the content is already shown, so the empty view is swapped out only
		// when the content is missing.
		if (contentFrame.indexOfChild(contentView) >= 0) { // has added already
			return;
		}
		contentFrame.removeAllViews();
		contentFrame.addView(contentView);
	}

	public void setShadowVisible(boolean visible) {
		findViewById(R.id.title_shadow_LinearLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Delivered on the main thread through the registration made in BaseActivity.onCreate.
	 */
	public void onEventMainThread(NetworkErrorEvent event) {
		onRetry();
	}

	/**
	 * Empty by default; override to reload after a network error.
	 */
	public void onRetry() {

	}

	/**
	 * 设置是否显示标题栏
	 */
	public void setTitleBarVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden bar takes no space.
		titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
