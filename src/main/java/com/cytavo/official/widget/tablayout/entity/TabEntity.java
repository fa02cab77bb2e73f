/*
 * Holds a tab's title and its two icon resource ids, fixed at construction, and returns them for
 * CommonTabLayout to draw.
 */
package com.cytavo.official.widget.tablayout.entity;

import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;

/** A tab with a title and two icons. */
public class TabEntity implements CustomTabEntity {

    private final String title;
    /**
     * CommonTabLayout switches between these two as the tab's selection changes.
     */
    private final int selectedIcon, unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
