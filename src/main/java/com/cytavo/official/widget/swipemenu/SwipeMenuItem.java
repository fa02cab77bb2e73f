/*
 * Holds one swipe-menu button's settings, which a SwipeMenuCreator sets and SwipeMenuLayout reads
 * directly through package access when it builds the button views.
 */
package com.cytavo.official.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: its background, width in pixels, and an icon and/or title. */
public class SwipeMenuItem {

    final Context context;
    Drawable background;
    /**
     * Pixel width of the button; SwipeMenuLayout sums these for how far a row can open, so a width
     * of 0 adds nothing to that range.
     */
    int width;
    /**
     * Drawable resource id; 0 means no icon is added.
     */
    int icon;
    String title;
    int titleColor = 0xffffffff;
    int titleSize = 16;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
