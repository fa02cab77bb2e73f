package com.cytavo.official.widget.stickynav.delegate;

import android.view.MotionEvent;
import android.widget.AbsListView;

/** A list takes a drag while it is scrolled away from its top. */
public class AbsListViewDelegate {

    public boolean isViewBeingDragged(MotionEvent event, AbsListView view) {
        return view != null && view.canScrollVertically(-1);
    }
}
