// Stand-in for the pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh): a real ListView
// whose own header and footer rows (one each, as in the library) hold the pull-down and pull-up strips.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
        super.addView(getRefreshableViewWrapper(), -1, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ListView lv = getRefreshableView();
        lv.addHeaderView(frame(header), null, false);
        lv.addFooterView(frame(footer), null, false);
    }

    private FrameLayout frame(LoadingLayout layout) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return frame;
    }

    @Override
    protected void onPullSizeChanged(boolean start) {
        ListView lv = getRefreshableView();
        lv.setSelection(start ? 0 : lv.getCount() - 1);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getChildCount() == 0) return true;
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int n = lv.getChildCount();
        if (n == 0) return true;
        return lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows the given view in place of the list while the adapter is empty. */
    public final void setEmptyView(View emptyView) {
        if (emptyView.getParent() != getRefreshableViewWrapper()) {
            if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
