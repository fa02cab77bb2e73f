/*
 * Base activity that supplies a title bar and a content frame. onCreate inflates the shared
 * container layout and looks up the title widgets, so a subclass must call super.onCreate before
 * setContentView(layoutId, title), which inflates the subclass layout into contentContainer and
 * sets the title. showEmptyView and showContentView swap the frame between an empty-state view and
 * the kept rootView. A NetworkErrorEvent calls the showConnectErrorView hook, which subclasses
 * override, only while isTopErrorTipShown is true.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.http.NetworkErrorEvent;

public class BaseCustomTitleActivity extends BaseActivity {

	/** 根视图 */
	protected View rootView;

	/** 内容区 */
	public FrameLayout contentContainer;

	/** 标题 */
	public TextView titleTextView;

	/** 收藏 */
	public ImageView title_btn_save;

	/** 添加 */
	public TextView addDefine;

	/** 保存 */
	public LinearLayout ll_title_btn_save;

	/** 分享 */
	public LinearLayout ll_title_share;

	/** 更多 */
	public LinearLayout ll_title_more;

	/** 更多 */
	public ImageView iv_title_more;

	// 加载空的页面
	View emptyViewViewLayoutView = null;
	/**
	 * 空试图 TextView
	 */
	protected TextView emptyView;

	/** 是否在顶部展示网络错误 */
	boolean isTopErrorTipShown = true;

	/** 搜索 */
	public ImageView searchBt;

	/** 标题所在layout */
	public View titlelayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is inherited; setTitleViewColor and setTitleTextViewColor resolve colors
		// through it.
		mContext = this;
		setContentView(R.layout.layout_base_container);

		// 返回键
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// 搜索
		searchBt = (ImageView) findViewById(R.id.searchBt);
		// 头部保存等按钮
		ll_title_btn_save = (LinearLayout) findViewById(R.id.ll_title_btn_save);
		// 头部更多
		ll_title_more = (LinearLayout) findViewById(R.id.ll_title_more);
		// 头部分享
		ll_title_share = (LinearLayout) findViewById(R.id.ll_title_btn_share);
		iv_title_more = (ImageView) findViewById(R.id.iv_title_more);
		// 内容区
		contentContainer = (FrameLayout) findViewById(R.id.content_FrameLayout);
		// 标题
		titleTextView = (TextView) findViewById(R.id.title_textView);
		// 收藏
		title_btn_save = (ImageView) findViewById(R.id.title_btn_save);

		// 添加
		addDefine = (TextView) findViewById(R.id.addDefine);

		titlelayout = findViewById(R.id.title_layout);

	}

	/**
	 * 设置内容区.
	 *
	 * @param layoutId
	 *            内容区布局ID
	 * @param title
	 *            标题
	 */
	public void setContentView(int layoutId, String title) {
		// 添加到布局
		rootView = getLayoutInflater().inflate(layoutId, null);
		// rootView is kept so showContentView can put it back after showEmptyView has removed it.
		contentContainer.addView(rootView);
		// 标题
		titleTextView.setText(title);

		// 空试图
		if (emptyViewViewLayoutView == null) {
			// The empty view is inflated once, on the first setContentView call; showEmptyView
			// depends on it existing.
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}

	public void setBackClose() {
		ImageView left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setImageResource(R.drawable.icon_closed_selector);
	}

	/**
	 * 设置返回图标，可选.
	 * **/
	public void setBackClose(int resId) {
		ImageView left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setImageResource(resId);
	}

	public void setTitle(String content) {
		if (titleTextView != null) {
			titleTextView.setText(content);
		}
	}

	/**
	 * 设置标题背景颜色.
	 * 
	 * @param colorResId
	 *            标题背景颜色资源ID
	 */
	public void setTitleViewColor(int colorResId) {
		// colorResId is a color resource id, not a color value.
		titlelayout.setBackgroundColor(mContext.getResources().getColor(colorResId));
	}

	/**
	 * 设置标题TextView字体颜色.
	 * 
	 * @param colorResId
	 *            字体颜色资源ID
	 */
	public void setTitleTextViewColor(int colorResId) {
		titleTextView.setTextColor(mContext.getResources().getColor(colorResId));
	}

	// 空试图
	public void showEmptyView(String emptyContent) {
		// Clears the frame, including rootView, and shows only the empty view with the given text.
		contentContainer.removeAllViews();
		emptyView.setText(emptyContent);
		contentContainer.addView(emptyViewViewLayoutView);
	}

	/**
	 * 顶部展示网络错误.
	 *
	 * @param isTopErrorTipShown
	 *            false:不展示;true:展示
	 */
	public void setTopErrorTipShown(boolean isTopErrorTipShown) {
		this.isTopErrorTipShown = isTopErrorTipShown;
	}

	// 显示内容页面
	public void showContentView() {
		// Re-adds rootView only when it is not already a child, so repeated calls do not duplicate
		// it.
		if (contentContainer.indexOfChild(rootView) < 0) {
			contentContainer.removeAllViews();
			contentContainer.addView(rootView);
		}
	}

	public void setTitleShadowEnable(boolean enable) {
		findViewById(R.id.title_shadow_LinearLayout).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	/**
	 * 子类复写此方法来显示 "连接不到网络" 图层.
	 */
	public void showConnectErrorView() {
	}

	/**
	 * Receives network error events on the main thread, following the onEventMainThread naming
	 * used by EventBus subscribers.
	 */
	public void onEventMainThread(NetworkErrorEvent event) {
		if (isTopErrorTipShown) {
			showConnectErrorView();
		}
	}

	public void setTitleLayoutEnable(boolean enable) {
		titlelayout.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置内容区.
	 *
	 * @param layoutId
	 *            内容区布局ID
	 * @param titleid
	 *            标题
	 */
	public void setContentView(int layoutId, int titleid) {
		// 添加到布局
		rootView = getLayoutInflater().inflate(layoutId, null);
		// Same as the String overload, except the title comes from a string resource id.
		contentContainer.addView(rootView);
		// 标题
		titleTextView.setText(titleid);

		// 空试图
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}
}
