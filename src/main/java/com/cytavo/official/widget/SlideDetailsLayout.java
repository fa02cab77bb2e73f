/*
 * Measures each child to the layout's full size and stacks the first two children one under the
 * other. It shows one page or the other by scrolling the layout itself between 0 and its height.
 * Touch interception takes a vertical drag once it passes the touch slop and the page in view
 * cannot scroll further that way. onTouchEvent then follows the finger and, on release, settles
 * through moveTo. moveTo sets status at once, and the Scroller animates the offset through
 * computeScroll.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as the layout: the summary (first child) and the
 * details (second child). Pulling up past the end of the summary opens the details; pulling down at
 * the top of the details closes them. Each change of status is reported. When disabled, only
 * smoothOpen and smoothClose move it.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(Status status);
    }

    /**
     * The page the layout is at or animating toward; onLayout and the touch handlers use it as
     * their starting offset.
     */
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN, recorded in onInterceptTouchEvent and read by onTouchEvent to
     * measure the drag.
     */
    private float downY;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void smoothOpen(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        moveTo(Status.CLOSE, smooth);
    }

    private void moveTo(Status target, boolean smooth) {
        int y = target == Status.OPEN ? getHeight() : 0;
        // Stops any running animation so the new target starts from the current offset instead of
        // competing with the old scroll.
        scroller.forceFinished(true);
        if (smooth) {
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
            postInvalidateOnAnimation();
        } else {
            scrollTo(0, y);
        }
        // The listener hears only real changes; springing back to the same page after a short drag
        // reports nothing.
        if (status != target) {
            status = target;
            if (listener != null) {
                listener.onStatusChanged(target);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
        // A layout pass puts the open page back at the new height, but not mid-animation, where
        // computeScroll owns the offset.
        if (status == Status.OPEN && scroller.isFinished()) {
            scrollTo(0, b - t);
        }
    }

    private boolean detailsShown() {
        // With the details child hidden or missing, neither interception nor onTouchEvent takes
        // the drag.
        return getChildCount() > 1 && getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !detailsShown()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (status == Status.CLOSE) {
                // Closed: an upward drag (dy negative) beyond the slop, taken only once the
                // summary page cannot scroll down any further.
                return dy < -touchSlop && !getChildAt(0).canScrollVertically(1);
            }
            return dy > touchSlop && !getChildAt(1).canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !detailsShown()) {
            return false;
        }
        float dy = ev.getY() - downY;
        int base = status == Status.OPEN ? getHeight() : 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Follows the finger from the page's base offset, clamped between the two page
                // positions.
                scrollTo(0, Math.max(0, Math.min(getHeight(), base - (int) dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag counts once it exceeds an eighth of the height, 100 px on an 800 px
                // layout; shorter or wrong-way drags spring back to the current page.
                boolean far = Math.abs(dy) > getHeight() / 8f;
                if (status == Status.CLOSE) {
                    moveTo(far && dy < 0 ? Status.OPEN : Status.CLOSE, true);
                } else {
                    moveTo(far && dy > 0 ? Status.CLOSE : Status.OPEN, true);
                }
                return true;
            default:
                return true;
        }
    }
}
