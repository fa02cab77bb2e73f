/*
 * Lets a sticky-navigation container ask whether the pull-to-refresh list is being dragged. The
 * check goes to AbsListViewDelegate with the list's refreshable view, or falls back to the
 * superclass when no list is set.
 */
package com.cytavo.official.fragments;

import android.view.MotionEvent;
import android.widget.AbsListView;

import com.cytavo.official.widget.stickynav.delegate.AbsListViewDelegate;

public abstract class ListViewFragment extends BaseViewPagerFragment {

    private AbsListViewDelegate absListViewDelegate = new AbsListViewDelegate();

    @Override
    public boolean isViewBeingDragged(MotionEvent ev)
    {
        if (refreshListView != null)
            return absListViewDelegate.isViewBeingDragged(ev, (AbsListView) refreshListView.getRefreshableView());
        else
            return super.isViewBeingDragged(ev);
    }
}
