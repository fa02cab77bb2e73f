package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.DashanActivityNew;
import com.cytavo.official.ui.DashanSwitchFilterUI;

/** The chat-up ("搭讪") page: the people interested in the user and the chat-up cards. */
public class DashanFragment extends EntryFragment {

    private static boolean tabShown;

    /** The host calls this when the page's tab comes to the front. */
    public static void onTabSelected() {
        tabShown = true;
    }

    /** The host calls this when it clears its tabs. */
    public static void onTabsCleared() {
        tabShown = false;
    }

    public static boolean isTabShown() {
        return tabShown;
    }

    @Override
    protected String getTitle() {
        return "搭讪";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"对我感兴趣", "搭讪"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{DashanActivityNew.class, DashanSwitchFilterUI.class};
    }
}
