/*
 * Shows four position lists (released, to be released, stopped and audit failed) as ViewPager
 * pages under a sliding tab bar, with a publish button and an authorization banner. On each resume
 * the launching intent picks the page: when mIndex is 1, positionTab names the fragment whose page
 * opens. Main-thread event handlers switch back to the first page, refresh the authorization
 * banner and re-request the pre-choose type. initViews runs in onCreate, before any of these paths
 * use viewPager.
 */
package com.cytavo.official.chat.position.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.business.widget.tablayout.SlidingTabLayout;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.point.bean.event.DailyMissionEvent;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.adapter.TabPagerAdapter;
import com.cytavo.official.chat.position.bean.event.ShowOrHidePositionTipsEvent;
import com.cytavo.official.chat.position.bean.event.ShowPositionTipsEvent;
import com.cytavo.official.chat.position.bean.event.SwitchToPositionReleasedEvent;
import com.cytavo.official.chat.position.fragment.PositionAuditFailedFragment;
import com.cytavo.official.chat.position.fragment.PositionReleasedFragment;
import com.cytavo.official.chat.position.fragment.PositionStoppedFragment;
import com.cytavo.official.chat.position.fragment.PositionToBeReleasedFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PositionManagerActivity extends BaseTitleActivity {

	public static final String POSITION_FRAGMENT_KEY = "PositionFragment";
	public static final String STATUS_RELEASED = "released";
	public static final String STATUS_TO_BE_RELEASED = "to_be_released";
	public static final String STATUS_STOPPED = "stoped";
	public static final String STATUS_AUDIT_FAILED = "audit_failed";

	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private Button pubButton;

	private TabPagerAdapter pagerAdapter;
	private int tabIndex;
	private View authorizeTipView;
	private TextView hrAuthorizeTip;

	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Overwritten on each resume with the intent's positionTab, which may be null; null matches no
	 * case and leaves the page unchanged.
	 */
	private String positionTab = "PositionReleasedFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_position_manager);

		titleView.initWhiteTitle(this, "职位管理");

		initViews();
		bindPublishClick();
		requestPreChoose();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, so returning with the same intent reselects the requested
		// page.
		applyTabFromIntent();
	}

	private void applyTabFromIntent() {
		tabIndex = getIntent().getIntExtra("mIndex", 0);
		positionTab = getIntent().getStringExtra("positionTab");
		// Any mIndex other than 1 ignores positionTab; page numbers follow the fragment order set
		// in initViews.
		if (tabIndex == 1) {
			if ("PositionReleasedFragment".equals(positionTab)) {
				viewPager.setCurrentItem(0);
			} else if ("PositionToBeReleasedFragment".equals(positionTab)) {
				viewPager.setCurrentItem(1);
			}else if ("PositionStoppedFragment".equals(positionTab)) {
				viewPager.setCurrentItem(2);
			}else if ("PositionAuditFailedFragment".equals(positionTab)) {
				viewPager.setCurrentItem(3);
			}

		}
	}

	private void initViews() {
		authorizeTipView = findViewById(R.id.view_authorize_tip);
		hrAuthorizeTip = (TextView) findViewById(R.id.tv_hr_authorize_tip);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pubButton = (Button) findViewById(R.id.ll_position_manager_pub);

		// This order fixes page indices 0 to 3 and must match the tab titles given to setViewPager
		// and the indices used in applyTabFromIntent.
		fragments.add(new PositionReleasedFragment());
		fragments.add(new PositionToBeReleasedFragment());
		fragments.add(new PositionStoppedFragment());
		fragments.add(new PositionAuditFailedFragment());
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		// A limit of 4 with four pages keeps every fragment alive while switching tabs.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager, new String[]{"发布中", "待发布", "已停止", "审核未通过"});
	}

	private void bindPublishClick() {
		pubButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionDialogs.startPublish(PositionManagerActivity.this);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SwitchToPositionReleasedEvent event) {
		// Posted to the pager's queue so the page change runs after pending layout work rather
		// than inside event delivery.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(0);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DailyMissionEvent event) {
		// Only mission code 3 switches to the released page; other codes are ignored.
		if(3 == event.missionCode) {
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(0);
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final AuthorizeStatus.AuthStatusEvent event) {
		// Refreshes the banner first and lets the invite popup react. Only for an authorized
		// account does it then post ShowPositionTipsEvent.
		AuthorizeStatus.handleYellowBanner(authorizeTipView, hrAuthorizeTip);
		InviteNewPopManager.getInstance().onAuthStatus(this, event);
		if (AuthorizeStatus.hasAuthorized()) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new ShowPositionTipsEvent());
		}
	}

	private void requestPreChoose() {
		AuthorizeStatus.requestPreChooseType(this);
	}

	/**
	 * Re-requests the pre-choose type with the same call made at creation.
	 */
	public void onEventMainThread(ShowOrHidePositionTipsEvent event) {
		requestPreChoose();
	}


}
