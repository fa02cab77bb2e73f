/*
 * Gives EntryFragment a title and two buttons. Labels and screen classes are paired by index, so
 * button 0 opens HotRecruitCompanyActivity and button 1 opens HotRecruitJobActivity through the
 * inherited openEntry.
 */
package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.HotRecruitCompanyActivity;
import com.cytavo.official.ui.HotRecruitJobActivity;

/** Companies page of the chance tab: the hot companies and jobs. */
public class ChanceCompanyFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "热招公司";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"热招公司", "热招职位"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{HotRecruitCompanyActivity.class, HotRecruitJobActivity.class};
    }
}
