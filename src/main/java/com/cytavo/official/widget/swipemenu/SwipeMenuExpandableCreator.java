package com.cytavo.official.widget.swipemenu;

/** Fills the swipe menus of an expandable list's group rows and child rows. */
public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
