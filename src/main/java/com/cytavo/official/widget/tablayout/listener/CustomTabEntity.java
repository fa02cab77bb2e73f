package com.cytavo.official.widget.tablayout.listener;

/** What a tab shows: its title and its icons when selected and not (0 for none). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
