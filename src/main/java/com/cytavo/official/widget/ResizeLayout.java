/*
 * Forwards every size change to one optional listener, after the layout's own handling, passing
 * the new and old width and height.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A layout that reports its size changes (the soft keyboard opening or closing). */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener listener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first call after the view is attached arrives with oldw and oldh both 0.
        if (listener != null) {
            listener.OnResize(w, h, oldw, oldh);
        }
    }
}
