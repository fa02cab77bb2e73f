package com.cytavo.official.widget.swipemenu;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * The swipe gesture of a list whose rows are SwipeMenuLayouts: a mostly horizontal drag on a row
 * moves that row's menu in or out; any other gesture goes to the list, and closes an open menu of
 * another row. The list passes its touch events through intercept and onTouch first.
 */
public class SwipeMenuTouch {

    public interface Callback {
        void onSwipeStart(SwipeMenuLayout row);

        void onSwipeEnd(SwipeMenuLayout row);
    }

    private final AbsListView list;
    private final Callback callback;
    private final int slop;
    private float downX, downY, lastX;
    private boolean swiping;
    private SwipeMenuLayout touched, open;

    public SwipeMenuTouch(AbsListView list, Callback callback) {
        this.list = list;
        this.callback = callback;
        slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    public SwipeMenuLayout getTouchView() {
        return open != null ? open : touched;
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int pos = list.pointToPosition((int) x, (int) y);
        if (pos == AbsListView.INVALID_POSITION) {
            return null;
        }
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        return v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
    }

    /** The list's own onTouchEvent, which a swipe passes by. */
    public interface ListTouch {
        boolean onTouchEvent(MotionEvent ev);
    }

    private boolean listCancelled;

    /**
     * The list's onTouchEvent: a swipe (when the list has menus) takes the gesture from the list,
     * which gets one cancel so it holds no press or long press.
     */
    public boolean onListTouch(MotionEvent ev, boolean menus, ListTouch listTouch) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            listCancelled = false;
        }
        if (menus && onTouch(ev)) {
            if (!listCancelled) {
                listCancelled = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                listTouch.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return listTouch.onTouchEvent(ev);
    }

    /** True when the list should take the gesture from its rows. */
    public boolean intercept(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touched = rowAt(ev.getX(), ev.getY());
            if (open != null && open != touched) {
                open.smoothCloseMenu();
                open = null;
            }
            return false;
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        if (!swiping && touched != null && touched.getMenuWidth() > 0) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) * 2) {
                swiping = true;
                lastX = ev.getX();
                list.requestDisallowInterceptTouchEvent(true);
                callback.onSwipeStart(touched);
            }
        }
        return swiping;
    }

    /** True when the event was part of a swipe and is used up. */
    public boolean onTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!startSwipe(ev)) {
                    return false;
                }
                touched.swipeBy((int) (ev.getX() - lastX));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                touched.settle();
                open = touched.getScrollX() > touched.getMenuWidth() / 2 ? touched : null;
                callback.onSwipeEnd(touched);
                return true;
            default:
                return swiping;
        }
    }
}
