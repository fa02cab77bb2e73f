package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list that lets a touched child view (a map in its header) have the gesture: while a touch
 * starts inside that view, the list does not intercept it.
 */
public class MyListView extends ListView {

    private View touchView;
    private final int[] location = new int[2];

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void touchView(View view) {
        touchView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchView != null && touchView.isShown()) {
            touchView.getLocationOnScreen(location);
            float x = ev.getRawX(), y = ev.getRawY();
            if (x >= location[0] && x < location[0] + touchView.getWidth()
                    && y >= location[1] && y < location[1] + touchView.getHeight()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
