/*
 * Supplies a view pager with fragment pages and tab titles taken from two lists that pair up by
 * index.
 */
package com.cytavo.official.chat.main.talent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TalentTabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TalentTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The context argument is not kept. titles needs at least as many entries as fragments,
     * because getCount counts fragments and getPageTitle indexes titles.
     */
    public TalentTabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // 返回对应位置的 Fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 返回 POSITION_NONE，数据变化时重建所有页卡
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // After notifyDataSetChanged, every page is dropped and built again from getItem, so
        // fragments replaced in the list show up.
        return POSITION_NONE;
    }
}
