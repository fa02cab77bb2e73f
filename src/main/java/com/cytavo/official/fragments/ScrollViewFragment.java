package com.cytavo.official.fragments;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * A pager page whose content scrolls in a ScrollView (optionally inside a pull-to-refresh frame).
 * While its data loads it shows the loading dialog.
 */
public abstract class ScrollViewFragment extends BaseViewPagerFragment {

    protected ScrollView scrollView;
    protected PullToRefreshScrollView pullScrollView;

    @SuppressWarnings("unchecked")
    public <T extends Activity> T getHostActivity(Class<T> clz) {
        return (T) getActivity();
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent ev) {
        return scrollView != null && scrollView.getScrollY() > 0;
    }

    protected void showLoadingView() {
        showLoading();
    }

    protected void hideLoadingView() {
        hideLoading();
    }
}
