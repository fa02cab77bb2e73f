/*
 * Feeds a ViewPager with a prebuilt list of fragments and takes each page title from the tab bean
 * at the same index. Both lists are read by the same position, so tabs needs an entry for each
 * fragment.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cytavo.official.chat.main.subscribe.bean.SubPositionTabBean;

import java.util.List;

public class SubscribeFragmentAdapter extends FragmentStatePagerAdapter {
    private List<SubPositionTabBean> tabs;
    private List<Fragment> fragments;

    /**
     * This constructor sets neither list, so both stay null.
     */
    public SubscribeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public SubscribeFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<SubPositionTabBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments, not from tabs.
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so all pages are rebuilt from getItem after the lists change.
        return POSITION_NONE;
    }
}
