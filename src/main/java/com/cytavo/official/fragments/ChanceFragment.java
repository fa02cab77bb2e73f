package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.cytavo.official.ui.CareerTalkFilterUI;
import com.cytavo.official.ui.HotRecruitCompanyActivity;

/**
 * The chance tab of the older job-seeker main screen: the job feed (hot companies) and the career
 * talks. The "mSecondIndex" argument names the page shown first (0 feed, 1 talks).
 */
public class ChanceFragment extends EntryFragment {

    public static final int PAGE_FEED = 0;
    public static final int PAGE_TALK = 1;

    private static boolean tabShown;
    private int pageType = PAGE_FEED;

    /** The host calls this when the chance tab comes to the front. */
    public static void onTabSelected() {
        tabShown = true;
    }

    public static boolean isTabShown() {
        return tabShown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt("mSecondIndex", PAGE_FEED) == PAGE_TALK ? PAGE_TALK : PAGE_FEED;
        }
    }

    public int getCurrentPageType() {
        return pageType;
    }

    public void openFeed() {
        openEntry(PAGE_FEED);
    }

    public void openTalk() {
        openEntry(PAGE_TALK);
    }

    @Override
    protected void openEntry(int index) {
        pageType = index;
        super.openEntry(index);
    }

    @Override
    protected String getTitle() {
        return "机会";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"职位动态", "宣讲会"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{HotRecruitCompanyActivity.class, CareerTalkFilterUI.class};
    }
}
