/*
 * Pages a ViewPager over a given fragment list and titles each page with the string at the same
 * index. The page count comes from titles, so fragments needs at least as many entries as titles.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private Context context;

    public TitledFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is recreated on each notifyDataSetChanged call, so replaced fragments or
        // titles are shown.
        return POSITION_NONE;
    }
}
