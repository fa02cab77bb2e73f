/*
 * Builds a tab bar of one clickable TextView per title over a ViewPager of three child fragments.
 * Tapping a tab or swiping to a page both end in markTab, so the highlight follows the page.
 * selectSecondSubTab and selectThirdSubTab let other code jump to page 1 or 2; they need onCreate
 * to have run, because the pager and the tabs are set there.
 */
package com.cytavo.official.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/** Home tab of the questions-and-answers area: questions waiting for answers, answered ones, followed ones. */
public class ZdHomePageFragment extends NewBaseFragment {

    /**
     * The length of this array sets the number of tabs, the size of the tabs array and the adapter
     * count, so a new title also needs a matching branch in getItem.
     */
    private static final String[] TITLES = {"待回答", "已回答", "我关注的"};

    private ViewPager pager;
    private final TextView[] tabs = new TextView[TITLES.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zd_home);
        LinearLayout bar = findView(R.id.ll_zd_home_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            // Each listener captures its own final copy of the loop index.
            final int index = i;
            TextView tab = new TextView(getActivity());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSubTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        pager = findView(R.id.vp_zd_home);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 1 gets ZdMyConcernFragment; position 2 is the last one that
                // getCount allows.
                return position == 0 ? new UnAnsweredFragment() : position == 1 ? new AnsweredFragment() : new ZdMyConcernFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        // Keeps the highlight in step when the user swipes instead of tapping.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // The pager starts on page 0, so its tab is highlighted first.
        markTab(0);
    }

    private void markTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // The tab whose index matches gets the first color and every other tab the second.
            tabs[i].setTextColor(i == index ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
        }
    }

    private void selectSubTab(int index) {
        pager.setCurrentItem(index);
        // The highlight is set directly here; if the page listener also fires, it paints the same
        // result.
        markTab(index);
    }

    /**
     * pager is null until onCreate has run.
     */
    public void selectSecondSubTab() {
        selectSubTab(1);
    }

    public void selectThirdSubTab() {
        selectSubTab(2);
    }
}
