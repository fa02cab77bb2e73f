/*
 * Links the tab strip and a ViewPager in both directions: setViewPager builds one text tab per
 * title, highlights the pager's current page and follows later swipes, while a tab chosen in the
 * strip moves the pager.
 */
package com.cytavo.business.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cytavo.official.widget.tablayout.CommonTabLayout;
import com.cytavo.official.widget.tablayout.entity.TabEntity;
import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/** Tabs over a ViewPager: a tap shows that page, and a swipe moves the highlight. */
public class SlidingTabLayout extends CommonTabLayout {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        viewPager = pager;
        ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
        for (String title : titles) {
            tabs.add(new TabEntity(title, 0, 0));
        }
        setTabData(tabs);
        setCurrentTab(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe only moves the highlight here; the pager is already on the selected
                // page.
                SlidingTabLayout.super.setCurrentTab(position);
            }
        });
    }

    @Override
    protected void onTabChosen(int position) {
        // Until setViewPager has been called, choosing a tab does nothing beyond the superclass's
        // own handling.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
