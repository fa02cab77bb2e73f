package com.cytavo.official.widget.stickynav;

import android.view.MotionEvent;

/** A page under a StickyNavLayout: says whether its own content takes the current drag. */
public interface ScrollableListener {
    boolean isViewBeingDragged(MotionEvent event);
}
