/*
 * Supplies a ViewPager with fragments and tab titles from two caller-owned lists matched by index.
 * Both lists must be the same length and must be set through the four-argument constructor before
 * the pager asks for pages. Because getItemPosition returns POSITION_NONE, the pager destroys and
 * rebuilds every page whenever notifyDataSetChanged is called.
 */
package com.cytavo.official.chat.main.conversation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ConversationPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ConversationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ConversationPagerAdapter(FragmentManager fm, Context c, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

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

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
