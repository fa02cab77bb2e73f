// Stand-in for the pull-to-refresh library's LoadingLayout (com.handmark.pulltorefresh, the app's modified copy
// with RefreshState): the header/footer strip that shows the pull, release, refreshing and result labels.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    /** Outcome shown by the strip when a refresh ends. */
    public enum RefreshState { SUCCESS, FAIL }

    private final TextView label;
    private final boolean footer;

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        this.footer = footer;
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pullToRefresh();
    }

    public final void pullToRefresh() { label.setText(footer ? "上拉加载更多" : "下拉刷新"); }

    public final void releaseToRefresh() { label.setText(footer ? "松开加载更多" : "松开刷新"); }

    public final void refreshing() { label.setText("正在加载..."); }

    public final void showResult(RefreshState state) {
        label.setText(state == RefreshState.SUCCESS ? (footer ? "加载完成" : "刷新成功") : (footer ? "加载失败" : "刷新失败"));
    }

    /** Shows the strip at the given size in pixels along the pull direction (0 hides it). */
    public final void setSize(int px, boolean horizontal) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        if (horizontal) lp.width = px; else lp.height = px;
        setVisibility(px > 0 ? VISIBLE : GONE);
        setLayoutParams(lp);
    }
}
