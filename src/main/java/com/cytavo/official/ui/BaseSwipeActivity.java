/*
 * Base activity for swipeable detail screens. It hosts a pull-to-refresh ViewPager inside
 * contentView, inflated from layoutResId, and backs it with a FragmentStatePagerAdapter over the
 * public fragments list. Subclasses fill that list with addFragment or addFragmentAt and then call
 * notifyPagerChanged. Each page change updates currentIndex, calls the onPageChanged hook and
 * posts SwipeChangeCurrentIndexEvent and ReminderChatRightEvent on the default EventBus. Pulling
 * up posts a LoadNextEvent tagged with classname and invite type to request more items, and finish
 * returns currentIndex to the caller as "clickIndex".
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.util.AgentOnlineSettings;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseSwipeActivity extends BaseCustomTitleActivity {

	protected Context context;

	protected View contentView;

	private PullToRefreshViewPager refreshView;

	private FragmentStatePagerAdapter pagerAdapter;

	private ViewPager viewPager;

	public List<Fragment> fragments = new ArrayList<Fragment>();

	private int pendingCount = 0;

	private int lastIndex = 0;

	protected int currentIndex;

	protected String classname;

	protected int inviteType;

	public ImageView collectImage;

	protected AgentOnlineSettings dataHelper;

	public void setPullUp(boolean isPullUp) {
		this.isPullUp = isPullUp;
	}

	private boolean isPullUp;

	/**
	 * 默认布局
	 */
	int layoutResId = R.layout.layout_job_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataHelper = AgentOnlineSettings.getInstance(getApplicationContext());
		initContentView();
		initPagerAdapter();
		bindListeners();
		classname = getIntent().getStringExtra("classname");
		inviteType = getIntent().getIntExtra("invite_type", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Non-positive ids are ignored. The value takes effect only if set before onCreate runs
	 * initContentView.
	 */
	public void setLayoutResId(int resId) {
		if (resId > 0) {
			this.layoutResId = resId;
		}
	}

	private void initContentView() {
		contentView = LayoutInflater.from(this).inflate(layoutResId, null);
		collectImage = (ImageView) contentView.findViewById(R.id.iv_collect);
		refreshView = (PullToRefreshViewPager) contentView.findViewById(R.id.viewPager);
		refreshView.setBackgroundColor(getResources().getColor(R.color.cF6F7F8));
		viewPager = refreshView.getRefreshableView();
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
	}

	private void initPagerAdapter() {
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, so fragments
				// inserted with addFragmentAt show up at their new positions.
				return POSITION_NONE;
			}
		};
		viewPager.setAdapter(pagerAdapter);
	}

	private void bindListeners() {
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ViewPager>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
				// Pull-down does not reload; it only ends the refresh animation.
				stopRefreshing();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
				LoadNextEvent event = new LoadNextEvent();
				event.classname = classname;
				// event.type is set only for a positive invite type and otherwise keeps its
				// default.
				if (inviteType > 0) {
					event.type = inviteType;
				}
				EventBus.getDefault().post(event);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			boolean pendingInitial = true;

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// ViewPager does not report onPageSelected for the initial page, so the first
				// scroll callback at position 0 fires it once; pendingInitial then stays false.
				if (position == 0 && pendingInitial) {
					pendingInitial = !pendingInitial;
					this.onPageSelected(position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				onPageChanged();

				SwipeChangeCurrentIndexEvent event = new SwipeChangeCurrentIndexEvent();
				event.setCurrentIndex(currentIndex);
				EventBus.getDefault().post(event);
				
				EventBus.getDefault().post(new ReminderChatRightEvent());
			}
		});
	}

	protected void onPageChanged() {
		;
	}

	protected void setCurrentPage(int position) {
		// Positions past the end are ignored, so calling this before the fragments are added has
		// no effect.
		if (position < pagerAdapter.getCount()) {
			viewPager.setCurrentItem(position);
		}
	}

	protected void notifyPagerChanged() {
		pagerAdapter.notifyDataSetChanged();
	}

	protected void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	protected void addFragmentAt(int index, Fragment fragment) {
		fragments.add(index, fragment);
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// The caller receives the last shown page as "clickIndex" with RESULT_OK.
		data.putExtra("clickIndex", currentIndex);
		setResult(Activity.RESULT_OK, data);
		super.finish();
		if (isPullUp) {
			// The closing animation depends on isPullUp: slide up when set, slide right otherwise.
			overridePendingTransition(0, R.anim.anim_pull_up_to_close);
		} else {
			overridePendingTransition(0, R.anim.anim_slide_to_right_to_close);
		}
	}

	public void stopRefreshing() {
		// Shows the refresh result with false, then completes the refresh 1000 ms later on a new
		// Handler.
		refreshView.showRefreshResult(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		}, 1000);
	}
	public void stopRefreshingDelayed(boolean loadSucces) {
		// On failure the result is shown with true and the refresh completes after 1000 ms; on
		// success it completes immediately.
		if (!loadSucces) {
			refreshView.showRefreshResult(true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			}, 1000);
		} else {
			refreshView.onRefreshComplete();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public interface RefreshListener {
		public void onRefresh();
	}
}
