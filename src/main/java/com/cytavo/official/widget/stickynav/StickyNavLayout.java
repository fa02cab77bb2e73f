/*
 * Scrolls itself, through its scrollY, between 0 and the first child's measured height; the first
 * child is the header. onMeasure makes the ViewPager fill the height left after the non-header
 * children. Pages register ScrollableListeners in the SparseArray by position, and a downward drag
 * is taken only if the one for the pager's current item does not claim it. Once a drag is
 * intercepted, onTouchEvent scrolls by each move's delta, clamped to the header range.
 */
package com.cytavo.official.widget.stickynav;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above a tab bar and a ViewPager. Dragging up first scrolls the header away until the tab
 * bar sticks to the top; dragging down brings it back once the current page (the listener
 * registered for the pager's current item) no longer takes the drag itself.
 */
public class StickyNavLayout extends LinearLayout {

    /**
     * Keyed by page position and filled by callers through getScrollableListenerArrays. A page
     * with no entry never claims a drag.
     */
    private final SparseArray<ScrollableListener> listeners = new SparseArray<ScrollableListener>();
    private final int slop;
    private float lastY, downY;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SparseArray<ScrollableListener> getScrollableListenerArrays() {
        return listeners;
    }

    private ViewPager pager() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                return (ViewPager) getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    /** The pager gets the height left below the tab bar once the header is scrolled away. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewPager pager = pager();
        // An UNSPECIFIED height gives no bound to fill, so the plain LinearLayout measurement is
        // kept.
        if (pager == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // Starting at index 1 skips the header. For a 1000 px layout with a 100 px tab bar, the
        // pager gets 900 px. Header plus children then exceed the layout by the header's height,
        // which is exactly the scroll range.
        int others = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != pager && v.getVisibility() != GONE) {
                others += v.getMeasuredHeight();
            }
        }
        int h = Math.max(0, getMeasuredHeight() - others);
        pager.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    private boolean pageTakesDrag(MotionEvent ev) {
        ViewPager pager = pager();
        ScrollableListener l = pager == null ? null : listeners.get(pager.getCurrentItem());
        return l != null && l.isViewBeingDragged(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Within the slop neither direction is decided, so children keep the events.
                if (Math.abs(dy) <= slop) {
                    return false;
                }
                // Resetting here makes the first scroll step start from the interception point
                // rather than from the down point, so the view does not jump by the slop.
                lastY = ev.getY();
                if (dy < 0) {
                    // An upward drag is taken while any part of the header is still visible.
                    return getScrollY() < headerHeight();
                }
                // A downward drag is taken only while the header is partly hidden and the current
                // page is not scrolling its own content.
                return getScrollY() > 0 && !pageTakesDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving down lowers scrollY by the same amount. Example: scrollY 100 with a
            // move of +30 px gives 70, and the clamp keeps the result between 0 and the header
            // height.
            int y = (int) (getScrollY() - (ev.getY() - lastY));
            scrollTo(0, Math.max(0, Math.min(headerHeight(), y)));
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Reached when no child consumed the down, so moves are measured from here.
            downY = lastY = ev.getY();
        }
        return true;
    }
}
