package com.cytavo.official.chat.candidate.fragment;

import android.os.Bundle;
import android.view.View;

import com.cytavo.official.fragments.NewBaseFragment;

/**
 * Base of the recruiter's pager pages (candidate lists, positions, missions, coupons). It tracks
 * whether the page is shown to the user: the first time it is, onLazyLoad runs; every time it is,
 * the page hooks (onPageVisible, onVisible, onUserVisible, onFragmentShown, onRefresh, trackPage) run.
 */
public abstract class CandidateBaseFragment extends NewBaseFragment {

    /** Whether the page is the one the user sees (three names for the same state). */
    protected boolean isVisibleToUser;
    protected boolean isPageVisible;
    protected boolean visible;
    /** Whether the recruiter may hold interviews here; a page without that right clears it. */
    protected boolean hasInterviewAuth = true;

    private boolean viewReady;
    private boolean lazyLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        if (getUserVisibleHint() && !isHidden()) {
            pageShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setShown(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            pageShown();
        }
    }

    /**
     * The candidate tabs show and hide their pages (FragmentChangeManager): a page the user shows
     * again reloads its data. The first show of a page added visible is left to onActivityCreated; a
     * page added hidden has its first show here, even before it resumes, and loads once through onLazyLoad.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && (isResumed() || viewReady && !lazyLoaded)) {
            if (lazyLoaded) {
                refreshContent();
            }
            pageShown();
        }
    }

    private void setShown(boolean shown) {
        isVisibleToUser = shown;
        isPageVisible = shown;
        visible = shown;
    }

    private void pageShown() {
        setShown(true);
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
        onPageVisible();
        onVisible();
        onUserVisible();
        onFragmentShown();
        onRefresh();
        trackPage();
    }

    /** First time the page is shown: load its data. */
    protected void onLazyLoad() {
        refreshContent();
    }

    protected void onPageVisible() {
    }

    protected void onVisible() {
    }

    protected void onUserVisible() {
    }

    protected void onFragmentShown() {
    }

    /** Reports the page view; pages add their own events on top. */
    protected void trackPage() {
    }

    protected void onRefresh() {
    }

    protected void onReload() {
    }

    protected void refreshContent() {
    }

    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
    }
}
