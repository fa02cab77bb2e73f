package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.DashanSwitchFilterUI;

/** Card page of the chat-up feature: people to chat up, by filter. */
public class DashanSwitchFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "搭讪";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"搭讪筛选"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{DashanSwitchFilterUI.class};
    }
}
