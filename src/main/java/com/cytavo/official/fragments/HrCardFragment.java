/*
 * Gives EntryFragment a title and one button. The openEntry override ignores both the index and
 * getEntryScreens and opens HrJobsActivity directly, passing the user id from CytavoApp as the int
 * extra "uid".
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.ui.HrJobsActivity;

/** The recruiter's card page of the card screen: his card with the jobs he recruits for. */
public class HrCardFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "招聘名片";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"查看我的招聘名片"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{HrJobsActivity.class};
    }

    @Override
    protected void openEntry(int index) {
        Intent intent = new Intent(getActivity(), HrJobsActivity.class);
        intent.putExtra("uid", CytavoApp.getUserIdInt());
        startActivity(intent);
    }
}
