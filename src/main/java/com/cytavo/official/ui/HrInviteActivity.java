/*
 * Shows three invite lists as InvitePositionFragment pages in a ViewPager, with invite types 1, 2
 * and 3 under the tabs 新邀约, 待处理 and 已处理. setupTabs fills fragments and tabEntities in the same
 * order as tabTitles, so one index names the same list in the pager, the tab bar and the titles.
 * bindListeners then keeps the tab bar and the pager in step: selecting a tab moves the pager with
 * animation, and swiping the pager moves the tab highlight.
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
import com.cytavo.official.fragments.InvitePositionFragment;
import com.cytavo.official.widget.tablayout.CommonTabLayout;
import com.cytavo.official.widget.tablayout.entity.TabEntity;
import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;
import com.cytavo.official.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * HR邀约
 */
public class HrInviteActivity extends BaseCustomTitleActivity {
	public static final String TAB_NEW_INVITE = "新邀约";
	public static final String TAB_PENDING = "待处理";
	public static final String TAB_HANDLED = "已处理";

	private View backButton;
	
	/**
	 * Titles by tab index; TabPagerAdapter and the tab entities both read this order.
	 */
	private String[] tabTitles = { TAB_NEW_INVITE, TAB_PENDING, TAB_HANDLED };
	
	private ViewPager viewPager;

	private CommonTabLayout tabLayout;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hr_invite);

		initViews();

		bindListeners();
	}

	private void initViews() {
		backButton = findViewById(R.id.btnBack);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (CommonTabLayout) findViewById(R.id.tl_6);

		setupTabs();
	}

	private void setupTabs() {
		// Each fragment gets its invite type before the pager adapter is created.
		fragments.clear();
		// 新邀约
		InvitePositionFragment newInviteFragment = new InvitePositionFragment();
		newInviteFragment.setInviteType(1);
		fragments.add(newInviteFragment);

		// 待处理
		InvitePositionFragment pendingFragment = new InvitePositionFragment();
		pendingFragment.setInviteType(2);
		fragments.add(pendingFragment);

		// 已处理
		InvitePositionFragment handledFragment = new InvitePositionFragment();
		handledFragment.setInviteType(3);
		fragments.add(handledFragment);

		// Tab entries are added in the same order as the fragments, so tab i selects page i.
		tabEntities.add(new TabEntity(tabTitles[0], 0, 0));
		tabEntities.add(new TabEntity(tabTitles[1], 0, 0));
		tabEntities.add(new TabEntity(tabTitles[2], 0, 0));

		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

		tabLayout.setTabData(tabEntities);

		// Tab 0 is selected to match the pager's first page.
		tabLayout.setCurrentTab(0);
	}

	/**
	 * Serves the prebuilt fragments by index; the count comes from fragments and the titles from
	 * tabTitles, so both must hold the same number of entries.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {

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

	private void bindListeners() {
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});

		// Swiping the pager moves the tab highlight, the reverse of the tab listener above.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int status) {

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
