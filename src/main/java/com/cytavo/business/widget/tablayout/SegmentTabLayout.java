/*
 * Pairs a CommonTabLayout with fragments in one container: setTabData builds one text-only tab per
 * title and a FragmentChangeManager over the fragments, and every later setCurrentTab both moves
 * the highlight and shows the fragment at that index while hiding the rest.
 */
package com.cytavo.business.widget.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.cytavo.business.widget.tablayout.utils.FragmentChangeManager;
import com.cytavo.official.widget.tablayout.CommonTabLayout;
import com.cytavo.official.widget.tablayout.entity.TabEntity;
import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/** Segmented tabs that each show one fragment in a container; the current tab's fragment is shown. */
public class SegmentTabLayout extends CommonTabLayout {

    private FragmentChangeManager fragmentChangeManager;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        // Tabs and fragments are matched by index; creating the manager adds every fragment to the
        // container and shows the first one.
        fragmentChangeManager = new FragmentChangeManager(activity.getSupportFragmentManager(), containerViewId, fragments);
        ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
        for (String title : titles) {
            tabs.add(new TabEntity(title, 0, 0));
        }
        setTabData(tabs);
    }

    @Override
    public void setCurrentTab(int position) {
        super.setCurrentTab(position);
        // Before setTabData has run there is no manager, so a tab change only moves the highlight.
        if (fragmentChangeManager != null) {
            fragmentChangeManager.setFragments(position);
        }
    }
}
