/*
 * Activity base with a CommonTitleView and two frames: one for the screen's content and one for
 * special states such as loading, network error and empty. Subclasses pass a layout to
 * setContentLayout instead of setContentView. Each show method puts a single view into the
 * special-state frame and makes it visible, and hideUnusualView hides and empties it; none of them
 * touch the content frame.
 */
package com.cytavo.official.chat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;
import com.cytavo.official.widget.CommonTitleView;

/**
 * 带有标题栏的基类。子类只需要setContentLayout即可
 */
public class BaseTitleActivity extends BaseActivity {

    /** 公共的标题 */
    public CommonTitleView titleView;
    protected FrameLayout contentContainer;
    /**
     * Holds at most one view, since every show method clears it first.
     */
    protected FrameLayout unusualContainer;
    protected View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);

        contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);
        unusualContainer = (FrameLayout) findViewById(R.id.fl_unusual_content_container);
        titleView = (CommonTitleView) findViewById(R.id.ctv);

        // A left title click runs the default handler first, then acts as back.
        titleView.setOnLeftClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }
        });
    }

    public void setContentLayout(int layoutRes) {
        setContentLayout(layoutRes, false);
    }

    /**
     * With retry true the loading view is shown first and stays until hideUnusualView is called.
     */
    public void setContentLayout(int layoutRes, boolean retry) {
        if (retry) {
            showLoadingView();
        }
        // Inflated without a parent, so root layout params from the file are dropped.
        content = LayoutInflater.from(this).inflate(layoutRes, null);

        // Replaces any earlier content rather than adding to it.
        contentContainer.removeAllViews();
        contentContainer.addView(content);
    }
    //==============各种view控制
    public void showLoadingView() {
        unusualContainer.setVisibility(View.VISIBLE);
        // A new progress view is created on every call.
        CommonProgressView progressView = new CommonProgressView(mContext);
        unusualContainer.removeAllViews();
        unusualContainer.addView(progressView);
    }


    public void showNetErrorView(CommonNetView.OnReloadClickListener listener) {
        unusualContainer.setVisibility(View.VISIBLE);
        CommonNetView netErrorView = new CommonNetView(mContext, listener);
        unusualContainer.removeAllViews();
        unusualContainer.addView(netErrorView);
    }

    public void showEmptyView(CommonEmptyView.OnReloadClickListener listener) {
        unusualContainer.setVisibility(View.VISIBLE);
        CommonEmptyView emptyView = new CommonEmptyView(mContext, listener);
        unusualContainer.removeAllViews();
        unusualContainer.addView(emptyView);
    }

    public void showCustomEmptyView(CommonEmptyView emptyView) {
        unusualContainer.setVisibility(View.VISIBLE);
        unusualContainer.removeAllViews();
        unusualContainer.addView(emptyView);
    }

    public void showUnusualView(View contentView) {
        unusualContainer.setVisibility(View.VISIBLE);
        unusualContainer.removeAllViews();
        unusualContainer.addView(contentView);
    }

    public void hideUnusualView() {
        unusualContainer.setVisibility(View.GONE);
        unusualContainer.removeAllViews();
    }
}
