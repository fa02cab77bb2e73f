/*
 * Shows one fragment at a time in a single container: the constructor adds every fragment hidden
 * in one transaction, then each setFragments call shows the indexed fragment and hides all others
 * in another transaction, recording the index for getCurrentTab.
 */
package com.cytavo.business.widget.tablayout.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Keeps a set of fragments in one container and shows one at a time. All are added at once, the
 * first one shown.
 */
public class FragmentChangeManager {

    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments;
    private int currentTab;

    public FragmentChangeManager(FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(containerViewId, f).hide(f);
        }
        // Committing with state loss lets this run after the activity has saved its state, though
        // the change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        setFragments(0);
    }

    public void setFragments(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // An index outside the list hides every fragment but is still recorded as current.
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
