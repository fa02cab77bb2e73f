/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page object is the View itself: it is
 * added to the container when instantiated, removed when destroyed, and matched by identity in
 * isViewFromObject. Titles come from a second list indexed like the views.
 */
package com.cytavo.official.chat.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    /**
     * getCount reads this list's size on every call, so changing the list requires
     * notifyDataSetChanged on the adapter.
     */
    public List<View> pageViews;

    public List<String> pageTitles;

    public TabPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    public TabPagerAdapter(List<View> pageViews, List<String> pageTitles) {
        this.pageViews = pageViews;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inserted at child index 0. ViewPager positions pages itself, so the child order does not
        // decide the page order.
        container.addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Needs the two-argument constructor and a title for every position of pageViews.
        return pageTitles.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
