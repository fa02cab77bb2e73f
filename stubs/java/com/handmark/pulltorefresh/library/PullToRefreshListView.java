// Stand-in for the pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh): a real ListView
// with the pull-down and pull-up strips above and below it, not among its rows (the library's list extras off:
// the app's item clicks count only the header rows it adds itself).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;


public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list, whose setEmptyView is this view's, as in the library: the empty view takes the list's place. */
    class InternalListView extends ListView {
        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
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
        ((InternalListView) getRefreshableView()).setEmptyViewInternal(emptyView);
    }
}
