/*
 * Serves a fixed list of fragments handed in by the screen, one page per position, with tab titles
 * supplied separately.
 */
package com.cytavo.official.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab bar: one fragment a tab, titled from {@link #setTitles(String[])}.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: with no array, or for a position past its end, the tab gets a null
        // title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
