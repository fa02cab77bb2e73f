/*
 * Builds a screen with three tabs in the title bar over a pager of three
 * JobFieldSecretNewsFragment pages, created with indexes 0, 1 and 2. onCreate fills tabEntities
 * and fragments in the same order as tabTitles and then attaches the adapter. The tab listener and
 * the page listener each move the other, so the strip and the pager stay in step. The right title
 * button opens a popup of publishing actions, which is built on the first tap and reused after
 * that.
 */
package com.cytavo.official.chat.main.field;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.ActionPopup;
import com.cytavo.official.fragments.JobFieldSecretNewsFragment;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.ui.PubCorpReviewCUI;
import com.cytavo.official.ui.PubQuizUI;
import com.cytavo.official.ui.PubSecretNewsActivity;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.tablayout.CommonTabLayout;
import com.cytavo.official.widget.tablayout.entity.TabEntity;
import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;
import com.cytavo.official.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class JobFieldSecretNewsContainerFragment extends NewBaseFragment {

    public static final String EXTRA_TAB_INDEX = "TAB_INDEX_PUSH";

    public static final int DEFAULT_TAB = 1;

    /**
     * Page indexes in the same order as tabTitles and the arguments passed to newInstance.
     */
    public static final int TAB_COMPREHENSIVE = 0;
    public static final int TAB_REVIEW = 1;
    public static final int TAB_INTERVIEW = 2;

    private CommonTitleView titleView;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The tab selected at start. onCreate reads it once.
     */
    private int currentTab;

    /**
     * The adapter uses one position to index both this array and fragments, so the two must stay
     * the same length and order. If fragments grows beyond three, getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] tabTitles = {"综合", "点评", "面经"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_job_field_secret_news);
        titleView = (CommonTitleView) findView(R.id.ctv_job_field_secret_news);
        // Inflated with titleView as parent only for layout params and not attached. It is handed
        // to initWhiteTitleNoBack on the next line.
        tabLayout = (CommonTabLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_job_field_secret_news_tab, titleView, false);

        titleView.initWhiteTitleNoBack(getActivity(), tabLayout,R.drawable.icon_nav_add_black);

        viewPager = (ViewPager) findView(R.id.vp_job_field_secret);

        // One tab entry per title, kept in the order of tabTitles.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }

        fragments.add(JobFieldSecretNewsFragment.newInstance(0));
        fragments.add(JobFieldSecretNewsFragment.newInstance(1));
        fragments.add(JobFieldSecretNewsFragment.newInstance(2));

        // A limit of 2 keeps both neighbours of any page alive, so with three pages all three stay
        // created while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the pages' lifecycle to this fragment instead of the
        // activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        tabLayout.setTabData(tabEntities);
        // Only the strip is set here. The pager is not moved and starts on page 0.
        tabLayout.setCurrentTab(currentTab);

        titleView.setOnRightClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                showActionPopup(v);
            }
        });

        // Tapping a tab scrolls the pager with animation. Reselecting the current tab does
        // nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Swipes update the tab strip. setOnPageChangeListener replaces any earlier listener
        // instead of adding one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private ActionPopup actionPopup;

    /**
     * Returns early when there is no context. The popup is created once and kept in actionPopup,
     * so later taps reuse it with its listener. The finishing-activity check comes after creation,
     * so a popup can be built and not shown.
     */
    private void showActionPopup(View view) {
        if (context == null) {
            return;
        }
        if (actionPopup == null) {
            // Each item starts its own publish screen. The quiz and review screens get an empty
            // corpId extra, and the secret-news screen gets no extras. The popup is dismissed
            // after any click, including ids this switch does not handle.
            actionPopup = new ActionPopup(context, 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_pop_quiz:
                            Intent quizIntent = new Intent(context, PubQuizUI.class);
                            quizIntent.putExtra("corpId", "");
                            startActivity(quizIntent);
                            break;

                        case R.id.tv_pop_review:
                            Intent intent = new Intent(context, PubCorpReviewCUI.class);
                            intent.putExtra("corpId", "");
                            startActivity(intent);
                            break;
                        case R.id.tv_pop_secret:
                            // 职场八卦
                            Intent secretIntent = new Intent(context, PubSecretNewsActivity.class);
                            startActivity(secretIntent);
                            break;
                        default:
                            break;
                    }
                    actionPopup.dismissPopup();
                }
            });
        }

        // Showing a popup over a finishing activity can fail on its window token, so the method
        // returns before showAsDropDown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        actionPopup.showAsDropDown(view);
    }

    /**
     * getItem serves pages from the prebuilt fragments list instead of creating new ones. The
     * count also comes from that list, and the titles come from tabTitles.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
