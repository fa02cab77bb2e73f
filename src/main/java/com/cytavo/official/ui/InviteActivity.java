package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.InvitePositionFragment;
import com.cytavo.official.fragments.InviteProjectFragment;
import com.cytavo.official.fragments.InviteTalkFragment;
import com.cytavo.official.widget.tablayout.CommonTabLayout;
import com.cytavo.official.widget.tablayout.entity.TabEntity;
import com.cytavo.official.widget.tablayout.listener.CustomTabEntity;
import com.cytavo.official.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * The job seeker's invitations: position, project and campus-talk invitations, one tab each. A
 * detail screen that marks an invitation read broadcasts one of the ACTION_*_READ actions, and the
 * list of that kind updates its row.
 */
public class InviteActivity extends BaseCustomTitleActivity {

	public static final String ACTION_JOB_READ = "action_invite_job_read";
	public static final String ACTION_PROJECT_READ = "action_invite_project_read";
	public static final String ACTION_CAMPUS_TALK_READ = "action_invite_campus_talk_read";

	private final String[] tabTitles = { "职位邀请", "项目邀请", "宣讲会邀请" };
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager viewPager;
	private CommonTabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_invite);

		View backButton = findViewById(R.id.btnBack);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (CommonTabLayout) findViewById(R.id.tl_6);

		InvitePositionFragment positions = new InvitePositionFragment();
		positions.setInviteType(1);
		fragments.add(positions);
		fragments.add(new InviteProjectFragment());
		fragments.add(new InviteTalkFragment());

		ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
		for (String title : tabTitles) {
			tabs.add(new TabEntity(title, 0, 0));
		}
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabTitles[position];
			}
		});
		tabLayout.setTabData(tabs);
		tabLayout.setCurrentTab(0);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				viewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
			}
		});
	}
}
