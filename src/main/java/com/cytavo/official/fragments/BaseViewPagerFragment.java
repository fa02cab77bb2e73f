package com.cytavo.official.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytavo.official.http.RequestManager2;

/**
 * Base of the fragments that sit as pages of a ViewPager. A page loads its data once, the first time
 * it is both created and shown to the user. The load hooks form one chain (lazyLoad, onReload, onLoadData,
 * loadData, loadFirstPage, loadCurrentPage): a page overrides the one it needs. A page may also give a
 * footer bar (createFooterView), which is laid out under its content.
 */
public abstract class BaseViewPagerFragment extends NewBaseFragment {

    /** The request queue under the names the pages use for it. */
    protected RequestManager2 requestSender;
    protected RequestManager2 httpHelper;

    private boolean viewCreated;
    private boolean loaded;
    private View pageView;

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        requestSender = requestManager;
        httpHelper = requestManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (pageView == null) {
            View footer = createFooterView();
            if (footer == null) {
                pageView = content;
            } else {
                LinearLayout page = new LinearLayout(inflater.getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
                page.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                pageView = page;
            }
        }
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if (parent != null) {
            parent.removeView(pageView);
        }
        return pageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    private void loadIfShown() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
    }

    /** The first load of the page. */
    protected void lazyLoad() {
        onReload();
    }

    protected void onLoadData() {
        loadData();
    }

    protected void loadData() {
        loadFirstPage();
    }

    protected void loadFirstPage() {
        loadCurrentPage();
    }

    protected void loadCurrentPage() {
    }

    /** Loads again from the start, as after a network error. */
    protected void onReload() {
        onLoadData();
    }

    /** A bar laid out under the page's content, or null for none. */
    public View createFooterView() {
        return null;
    }

    /** Whether the page's own scrolling view takes the touch (sticky headers ask this). */
    public boolean isViewBeingDragged(MotionEvent ev) {
        return false;
    }
}
