// Stand-in for the pull-to-refresh library's PullToRefreshViewPager (com.handmark.pulltorefresh extras): a
// support ViewPager that refreshes when pulled past its first page or loads more past its last page.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager pager = new ViewPager(context, attrs);
        // Fragment pages need a container id of the pager's own.
        pager.setId(generateViewId());
        return pager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        PagerAdapter a = getRefreshableView().getAdapter();
        return a == null || getRefreshableView().getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        PagerAdapter a = getRefreshableView().getAdapter();
        return a == null || getRefreshableView().getCurrentItem() == a.getCount() - 1;
    }
}
