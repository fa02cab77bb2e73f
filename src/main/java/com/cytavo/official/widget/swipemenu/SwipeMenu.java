package com.cytavo.official.widget.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown when a row is swiped to the left, in order from left to right. */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
