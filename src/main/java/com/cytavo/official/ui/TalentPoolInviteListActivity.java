/*
 * Shows talent-pool invitations in three tabs (new, pending, handled). Each tab holds a
 * TalentPoolInviteListFragment set to invite type 1, 2 or 3, in that order. initViews builds the
 * pages and the tab data. bindListeners then links CommonTabLayout and the ViewPager so that
 * selecting either one moves the other.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.TalentPoolInviteListFragment;
import com.cytavo.official.widget.tablayout.CommonTabLayout;
import com.cytavo.official.widget.tablayout.entity.TabEntity;
import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;
import com.cytavo.official.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class TalentPoolInviteListActivity extends BaseCustomTitleActivity {
	public static final String TAB_NEW_INVITE = "新邀约";
	public static final String TAB_PENDING = "待处理";
	public static final String TAB_HANDLED = "已处理";

	private View backButton;
	private ViewPager viewPager;
	private CommonTabLayout tabLayout;

	/**
	 * Index order must match fragments: position i gives both the title and the page for invite
	 * type i + 1.
	 */
	private String[] tabTitles = new String[] { TAB_NEW_INVITE, TAB_PENDING, TAB_HANDLED };

	private ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talent_pool_invite_list);

		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = findViewById(R.id.btnBack);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (CommonTabLayout) findViewById(R.id.tl_6);

		initData();
	}

	/**
	 * Builds the three pages and their tab entries in matching order. The adapter is set only
	 * after fragments is filled, since its getCount reads that list.
	 */
	private void initData() {
		fragments.clear();
		TalentPoolInviteListFragment fragmentOne = new TalentPoolInviteListFragment();
		fragmentOne.setInviteType(1);
		fragments.add(fragmentOne);

		TalentPoolInviteListFragment fragmentTwo = new TalentPoolInviteListFragment();
		fragmentTwo.setInviteType(2);
		fragments.add(fragmentTwo);

		TalentPoolInviteListFragment fragmentThree = new TalentPoolInviteListFragment();
		fragmentThree.setInviteType(3);
		fragments.add(fragmentThree);

		tabEntities.add(new TabEntity(tabTitles[0], 0, 0));
		tabEntities.add(new TabEntity(tabTitles[1], 0, 0));
		tabEntities.add(new TabEntity(tabTitles[2], 0, 0));

		viewPager.setAdapter(new TalentPoolPagerAdapter(getSupportFragmentManager()));

		tabLayout.setTabData(tabEntities);
		tabLayout.setCurrentTab(0);
	}

	private void bindListeners() {

		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Smooth-scrolls to the chosen page; the page listener then sets the same tab
				// again, which keeps the two in step.
				viewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab strip in step when the user swipes instead of tapping a tab.
				tabLayout.setCurrentTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Serves the prebuilt fragments by position instead of creating new ones; the page count and
	 * titles come from the activity's fields.
	 */
	private class TalentPoolPagerAdapter extends FragmentPagerAdapter {

		public TalentPoolPagerAdapter(FragmentManager fm) {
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
			Fragment fragment = fragments.get(position);

			return fragment;
		}
	}

}
