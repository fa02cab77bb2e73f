/*
 * Maps the six tab positions of the company home page to new fragment instances and their titles.
 * FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet in the
 * FragmentManager, and reuses the existing one after that.
 */
package com.cytavo.official.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cytavo.official.fragments.CompanyCareerTalkFragment;
import com.cytavo.official.fragments.CorpDiscussFragment;
import com.cytavo.official.fragments.CorpEmployeeFragment;
import com.cytavo.official.fragments.CorpInterviewExpFragment;
import com.cytavo.official.fragments.CorpIntroduceFragment;
import com.cytavo.official.fragments.CorpPositionFragment;

/**
 * Tabs of the company home page (CompanyIndexUI): introduction, positions, career talks,
 * interview experiences, discussion and employees. Each tab's fragment reads the company id from
 * its host activity.
 */
public class CompanyPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the switch in getItem, and the array length is also the page count.
     */
    private static final String[] TITLES = {"介绍", "职位", "宣讲会", "面经", "讨论", "员工"};

    public CompanyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CorpIntroduceFragment();
            case 1:
                return new CorpPositionFragment();
            case 2:
                return new CompanyCareerTalkFragment();
            case 3:
                return new CorpInterviewExpFragment();
            case 4:
                return new CorpDiscussFragment();
            // Position 5, and any other value, gives the employee list.
            default:
                return new CorpEmployeeFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie within 0 to 5, or the array access throws.
        return TITLES[position];
    }
}
