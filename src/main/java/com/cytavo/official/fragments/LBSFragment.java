package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.WorkLocationActivity;

/** Jobs near the user (PositionMostSearchActivity names this page as its source). */
public class LBSFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "附近职位";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"附近职位"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{WorkLocationActivity.class};
    }
}
