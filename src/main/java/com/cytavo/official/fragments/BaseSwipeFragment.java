package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout2;
import com.cytavo.official.widget.pullableview.PullableScrollView;

/**
 * Base of the detail pages that a BaseSwipeActivity pages through (one job or invitation a page).
 * Each time a page is shown to the user it gets onPageShown and reloadData; once its view exists it
 * gets bindListeners.
 */
public abstract class BaseSwipeFragment extends NewBaseFragment {

    protected RequestManager2 requestSender;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected PullToRefreshLayout2 refreshLayout;
    protected PullToRefreshLayout2 mRefreshLayout;
    protected PullableScrollView scrollView;
    protected PullableScrollView mScrollView;

    private boolean created;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        requestSender = requestManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        created = true;
        if (getUserVisibleHint()) {
            showPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && created) {
            showPage();
        }
    }

    private void showPage() {
        onPageShown();
        reloadData();
    }

    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
    }

    /** Whether the page can no longer show anything (detached, or its activity finishing). */
    protected boolean isUiGone() {
        return !isAdded() || isActivityInvalid() || getView() == null;
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    /** The page's data has loaded. */
    protected void onLoadComplete() {
    }

    /** The page has come into view. */
    protected void onPageShown() {
    }

    /** The page has come into view: refresh what must be fresh. */
    protected void reloadData() {
    }

    @Override
    public void onDestroyView() {
        created = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
