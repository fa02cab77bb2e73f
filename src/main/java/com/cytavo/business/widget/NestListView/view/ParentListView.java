/*
 * Keeps an outer list from taking touches meant for an inner list: while the inner list given to
 * setChildListView is shown, touches inside its on-screen bounds are not intercepted, so the inner
 * list gets the gesture and scrolls.
 */
package com.cytavo.business.widget.NestListView.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A list holding an expanded row with its own inner list: touches inside the inner list scroll it. */
public class ParentListView extends ListView {

    private ListView childListView;
    private final Rect rect = new Rect();

    public ParentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildListView(ListView childListView) {
        this.childListView = childListView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childListView != null && childListView.isShown()) {
            int[] me = new int[2], child = new int[2];
            getLocationOnScreen(me);
            childListView.getLocationOnScreen(child);
            rect.set(child[0], child[1], child[0] + childListView.getWidth(), child[1] + childListView.getHeight());
            // Event coordinates are local to this view, so adding this view's screen origin puts
            // them in rect's screen space; a local y of 50 in a list at screen y 200 is tested as
            // 250.
            if (rect.contains((int) ev.getX() + me[0], (int) ev.getY() + me[1])) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
