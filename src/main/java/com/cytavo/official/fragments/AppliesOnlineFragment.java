/*
 * Gives EntryFragment a title and a single button. EntryFragment builds that button in onCreate,
 * and a tap opens the screen at the same index, OnlineApplyJobsActivity.
 */
package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.OnlineApplyJobsActivity;

/** The online-application ("网申") page of a student's application records. */
public class AppliesOnlineFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "网申职位";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"查看网申职位"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{OnlineApplyJobsActivity.class};
    }
}
