/*
 * Gives EntryFragment a title and one button at index 0. The inherited openEntry maps that index
 * to CareerTalkFilterUI through the array that getEntryScreens returns.
 */
package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.CareerTalkFilterUI;

/** Campus recruitment page of the chance tab: the career talks. */
public class ChanceXiaozhaoFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "校园招聘";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"宣讲会"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{CareerTalkFilterUI.class};
    }
}
