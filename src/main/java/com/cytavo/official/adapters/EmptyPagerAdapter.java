/*
 * A FragmentPagerAdapter that reports zero pages, so a ViewPager using it shows nothing and never
 * asks getItem for a fragment.
 */
package com.cytavo.official.adapters;

import android.support.v4.app.Fragment;

public class EmptyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public EmptyPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }
}
