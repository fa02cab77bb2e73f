package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.ZhiDaMainActivity;

/** The square tab of the older job-seeker main screen: the questions and answers. */
public class SquareFragment2 extends EntryFragment {

    @Override
    protected String getTitle() {
        return "广场";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"职场问答"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{ZhiDaMainActivity.class};
    }
}
