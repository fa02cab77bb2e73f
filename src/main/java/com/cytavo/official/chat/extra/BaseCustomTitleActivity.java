/*
 * Hosts a screen inside a shared container layout that has a title bar (back button, centered
 * title, right-side image or text button) and a frame for content. onCreate inflates the container
 * and binds its views. A subclass then calls one of the two-argument setContentView methods, which
 * inflates its layout into the frame and prepares an empty-state view. showEmptyView and
 * showContentView then swap the frame's child between those two views.
 */
package com.cytavo.official.chat.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.http.NetworkErrorEvent;

public class BaseCustomTitleActivity extends BaseActivity {

	public LinearLayout btnBack;
	protected FrameLayout contentContainer;
	public TextView titleCenterText;
	public LinearLayout llTitleBtnRight;
	public ImageView titleRightImg;
	public TextView titleRightText;
	protected View rootView;
	protected View titleLayout;
	protected TextView emptyView;
	/**
	 * Inflated once by the two-argument setContentView and reused afterwards; showEmptyView
	 * dereferences emptyView, so it must only run after one of those calls.
	 */
	View emptyViewLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base_container_b);
		init();
	}

	private void init() {
		titleLayout = findViewById(R.id.title_layout);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);
		llTitleBtnRight = (LinearLayout) findViewById(R.id.ll_title_btn_right);
		titleRightImg = (ImageView) findViewById(R.id.title_right_img);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		contentContainer = (FrameLayout) this.findViewById(R.id.content_container);
		// The back button goes through onBackPressed, so a subclass that overrides onBackPressed
		// gets the same behaviour from the title bar.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Adds to the frame rather than replacing its contents, so a second call leaves both layouts
	 * in the frame and rootView points at the second one.
	 */
	public void setContentView(int resId, String title) {
		rootView = getLayoutInflater().inflate(resId, null);
		contentContainer.addView(rootView);
		titleCenterText.setText(title);
		if (emptyViewLayout == null) {
			this.emptyViewLayout = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewLayout.findViewById(R.id.emptyT);
		}
	}
	
	public void setContentView(int resId, int resTitle) {
		rootView = getLayoutInflater().inflate(resId, null);
		contentContainer.addView(rootView);
		titleCenterText.setText(resTitle);
		if (emptyViewLayout == null) {
			this.emptyViewLayout = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewLayout.findViewById(R.id.emptyT);
		}
	}
	
	public void setTitle(String title){
		if (titleCenterText!=null) {
			titleCenterText.setText(title);
		}
	}

	/**
	 * removeAllViews also detaches rootView, which is why showContentView later finds it missing
	 * and adds it back.
	 */
	public void showEmptyView(String emptyHint) {
		contentContainer.removeAllViews();
		emptyView.setText(emptyHint);
		contentContainer.addView(this.emptyViewLayout);
	}

	public void showContentView() {
		// Returns early when rootView is already in the frame, because adding a view that already
		// has a parent throws IllegalStateException.
		if (contentContainer.indexOfChild(rootView) >= 0) {
			return;
		}
		contentContainer.removeAllViews();
		contentContainer.addView(rootView);
	}

	public void setTitleLayoutEnable(boolean enable) {
		titleLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setBackBtnVisibility(int visibility) {
		btnBack.setVisibility(visibility);
	}

	public void setRightImageBtn(int resId) {
		titleRightImg.setImageResource(resId);
	}

	public void setRightTextBtn(int resId) {
		titleRightText.setText(resId);
	}

	public void setRightTextBtn(String text) {
		titleRightText.setText(text);
	}

	public void setRightBtnVisible(boolean visibility) {
		// INVISIBLE keeps the button's space in the title bar, unlike the GONE used by
		// setTitleLayoutEnable.
		llTitleBtnRight.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 返回界面的ContentView
	 */
	public View getContentView() {
		// Returns the first child of the window's content frame, which is the inflated container
		// layout rather than rootView; any exception yields null.
		try {
			return ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 网络错误事件
	 */
	public void onEventMainThread(NetworkErrorEvent event) {
	}

}
