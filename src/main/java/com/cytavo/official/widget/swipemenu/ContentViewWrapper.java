package com.cytavo.official.widget.swipemenu;

import android.view.View;

/** A row view an adapter made, and whether it was a recycled view given back (reUsable). */
public class ContentViewWrapper {

    public final View view;
    public final boolean reUsable;

    public ContentViewWrapper(View view, boolean reUsable) {
        this.view = view;
        this.reUsable = reUsable;
    }
}
