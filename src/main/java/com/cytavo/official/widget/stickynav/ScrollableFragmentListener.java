package com.cytavo.official.widget.stickynav;

/** Told by the pages of a StickyNavLayout screen when they attach and detach. */
public interface ScrollableFragmentListener {
    void onFragmentAttached(ScrollableListener listener, int position);

    void onFragmentDetached(ScrollableListener listener, int position);
}
