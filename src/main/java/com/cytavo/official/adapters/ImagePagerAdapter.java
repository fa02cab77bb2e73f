/*
 * Feeds a view pager with image preview pages that the caller builds in advance, one per list
 * entry.
 */
package com.cytavo.official.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the chat image preview: one {@link ImagePageFragment} an image message.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final List<ImagePageFragment> fragments;

    public ImagePagerAdapter(FragmentManager fm, List<ImagePageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment instead of creating one, so the list order is the page
        // order.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
