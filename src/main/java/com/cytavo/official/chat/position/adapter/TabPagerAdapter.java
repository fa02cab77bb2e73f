/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with page titles
 * taken from a separate array. getItem writes each fragment's index into its arguments before
 * returning it, and getItemPosition reports every page as changed.
 */
package com.cytavo.official.chat.position.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    FragmentManager fragmentManager;
    /**
     * May be null, in which case getCount reports zero pages.
     */
    List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any earlier arguments are replaced by a new Bundle that holds only the index.
        Bundle arg = new Bundle();
        arg.putInt("BUNDLE_FRAGMENT_INDEX", position);
        fragments.get(position).setArguments(arg);
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return (fragments == null) ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment the FragmentManager already holds and calls getItem
        // only when it finds none.
        Object fragment = super.instantiateItem(container, position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // setTitles must be called first, with at least as many titles as fragments; a null or
        // shorter array throws here.
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated on notifyDataSetChanged
        return -2;
    }
}
