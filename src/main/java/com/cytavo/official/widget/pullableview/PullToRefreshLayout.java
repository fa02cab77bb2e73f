/*
 * Places its content between two indicator text views. The header is inserted at index 0 in the
 * constructor and the footer is appended after inflation, so XML children end up between them.
 * onInterceptTouchEvent takes a vertical move only when a listener is set, nothing is running, the
 * move passes touch slop and the content cannot scroll further that way. onTouchEvent then sets
 * the indicator text from the distance since ACTION_DOWN, and a release beyond 60dp starts a
 * refresh or a load. The refreshing and loading flags block new gestures until the matching finish
 * call clears them.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull to refresh, push to load more. Its content is its children. Pulling down while the first
 * child is scrolled to its top, past a threshold, shows "refreshing" and calls onRefresh; pushing
 * up while it is scrolled to its end calls onLoadMore. The screen ends either state with
 * refreshFinish / loadmoreFinish (SUCCEED or FAIL), which hide the indicator.
 */
public class PullToRefreshLayout extends LinearLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView header, footer;
    private OnRefreshListener listener;
    private boolean refreshing, loading;
    private float downY;
    private final int slop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Moves smaller than this many pixels stay with the child, so taps and small jitters are
        // not taken as pulls.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        // Added before inflation adds any children, so the header is always first above the
        // content.
        addView(header, 0);
    }

    private static TextView indicator(Context c) {
        TextView t = new TextView(c);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(0xff999999);
        int p = (int) (12 * c.getResources().getDisplayMetrics().density);
        t.setPadding(0, p, 0, p);
        t.setVisibility(GONE);
        return t;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Appended only once the inflated children exist, so the footer sits after the content.
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshBackgroundColor(int color) {
        header.setBackgroundColor(color);
    }

    public void setRefreshColorWhite() {
        header.setTextColor(0xffffffff);
    }

    /** The content: the first child that is neither indicator. */
    private View content() {
        // Both indicators are skipped. With no other child this returns null, and atTop and atEnd
        // then treat the edge as reached.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    private boolean atTop() {
        View c = content();
        // canScrollVertically(-1) is false once the content shows its first pixel row, so a pull
        // down is allowed only from the very top.
        return c == null || !c.canScrollVertically(-1);
    }

    private boolean atEnd() {
        View c = content();
        return c == null || !c.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the start point is recorded and the down event is never intercepted, so the child
        // still gets taps. Later moves are measured from this point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && listener != null && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            // Example: with a slop of 8 px, a 20 px move down while the list is at its top is
            // intercepted. The same move while the list is mid-scroll is left to the list.
            return (dy > slop && atTop()) || (dy < -slop && atEnd());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch. On ACTION_DOWN the value is stale but unused, since downY is
        // reset there.
        float dy = ev.getY() - downY;
        // 60dp in pixels. At density 3 that is 180 px, so a 200 px pull shows the release text and
        // releasing then refreshes.
        int threshold = (int) (60 * getResources().getDisplayMetrics().density);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // If the finger comes back above the start point, neither branch runs and the
                // indicator keeps its last text until release.
                if (dy > 0 && atTop()) {
                    header.setVisibility(VISIBLE);
                    header.setText(dy > threshold ? "释放立即刷新" : "下拉刷新");
                } else if (dy < 0 && atEnd()) {
                    footer.setVisibility(VISIBLE);
                    footer.setText(-dy > threshold ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dy > threshold && atTop()) {
                    autoRefresh();
                } else if (-dy > threshold && atEnd()) {
                    autoLoad();
                } else {
                    // A release short of the threshold hides each indicator unless its operation
                    // is already running, so the "refreshing" or "loading" text stays up.
                    header.setVisibility(refreshing ? VISIBLE : GONE);
                    footer.setVisibility(loading ? VISIBLE : GONE);
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a refresh as if the user had pulled down. */
    void autoRefresh() {
        // A second refresh while one runs is ignored. Without a listener nothing starts, so the
        // header is never left showing with nobody to finish it.
        if (refreshing || listener == null) {
            return;
        }
        // The flag is set before the callback, so a listener that calls refreshFinish
        // synchronously leaves the state cleared.
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.setText("正在刷新...");
        listener.onRefresh(this);
    }

    /** Starts loading more as if the user had pushed up. */
    void autoLoad() {
        if (loading || listener == null) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        footer.setText("正在加载...");
        listener.onLoadMore(this);
    }

    /**
     * Clearing the flag lets onInterceptTouchEvent take pulls again.
     */
    public void refreshFinish(int result) {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void loadmoreFinish(int result) {
        loading = false;
        footer.setVisibility(GONE);
    }
}
