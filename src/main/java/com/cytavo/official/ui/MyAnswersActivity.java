/*
 * Hosts two pages in a ViewPager, unanswered questions at page 0 and answered questions at page 1,
 * with a clickable header for each. onClick restyles both headers and moves the pager. Page swipes
 * go through onClick with the matching header, so both paths share the same styling. The mindex
 * extra picks the start page: 1 means page 0 and 2 means page 1. The two count badges are static
 * so that updateCounts can reach them from outside. onCreate sets them through initViews, and
 * onDestroy clears them only for the instance that owns them.
 */
package com.cytavo.official.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.AnsweredFragment;
import com.cytavo.official.fragments.UnAnsweredFragment;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;

import java.util.ArrayList;
import java.util.List;

public class MyAnswersActivity extends FragmentActivity implements
		View.OnClickListener, ScrollableFragmentListener {

	// 未回答的文本控件
	private TextView unAnsweredTab;

	private ImageView backButton;

	// 整个外层布局，负责控制选中/未选中的状态改变
	private LinearLayout unAnsweredLayout;
	private LinearLayout answeredLayout;
	// 已回答的文本控件
	private TextView answeredTab;
	// 回答数字显示控件
	private static TextView answeredCountView;
	// 未回答数字显示的控件
	private static TextView unAnsweredCountView;

	// 当前索引
	private int currentIndex;

	// 底部指示线
	private View unAnsweredIndicator;
	private View answeredIndicator;

	private List<Fragment> fragments;

	private AnsweredFragment answeredFragment;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myanswers);
		initViews();
		setListeners();
		// initPager runs before the mindex handling because the setCurrentItem calls below need
		// the pager's adapter.
		initPager();
		if (getIntent() != null) {
			currentIndex = getIntent().getIntExtra("mindex", 0);
			// Repeats the styling of onClick's unanswered branch: 0xFF58D2EA colors the header
			// that is not selected, and 0xFF588AF2 is the selected badge's text.
			if (currentIndex == 1) {// 未回答的问题
				unAnsweredTab.setTextColor(Color.WHITE);
				unAnsweredCountView
						.setBackgroundResource(R.drawable.answer_tab_checked_bg);
				unAnsweredCountView.setTextColor(0xFF588AF2);
				unAnsweredIndicator.setVisibility(View.VISIBLE);
				answeredIndicator.setVisibility(View.GONE);

				answeredTab.setTextColor(0xFF58D2EA);
				answeredCountView.setTextColor(0xFF58D2EA);

				answeredCountView
						.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
				pager.setCurrentItem(0, true);
			} else if (currentIndex == 2) {
				answeredTab.setTextColor(Color.WHITE);
				answeredCountView.setTextColor(0xFF588AF2);
				answeredCountView
						.setBackgroundResource(R.drawable.answer_tab_checked_bg);

				unAnsweredTab.setTextColor(0xFF58D2EA);
				unAnsweredCountView
						.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
				unAnsweredCountView.setTextColor(0xFF58D2EA);

				unAnsweredIndicator.setVisibility(View.GONE);
				answeredIndicator.setVisibility(View.VISIBLE);
				pager.setCurrentItem(1, true);
			}
		}
	}

	private void setListeners() {
		unAnsweredLayout.setOnClickListener(this);
		answeredLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 设置控件
	 */
	private void initViews() {
		unAnsweredLayout = (LinearLayout) findViewById(R.id.unanswered_layout);
		answeredLayout = (LinearLayout) findViewById(R.id.answered_layout);

		unAnsweredTab = (TextView) findViewById(R.id.unanswered_textview);
		unAnsweredTab.setTextColor(Color.WHITE);
		unAnsweredCountView = (TextView) findViewById(R.id.unanswered_textview_num);
		answeredTab = (TextView) findViewById(R.id.answered_textview);
		answeredCountView = (TextView) findViewById(R.id.answered_textview_num);

		unAnsweredIndicator = findViewById(R.id.unanswered_bottom_view);
		unAnsweredIndicator.setVisibility(View.VISIBLE);
		answeredIndicator = findViewById(R.id.answered_bottom_view);
		answeredIndicator.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.nav_back);

		pager = (ViewPager) findViewById(R.id.pager);

	}

	// 切换未回答和已回答页面的adapter
	public class TabPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;
		List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragmentManager = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// A null list reports zero pages instead of throwing.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		// 返回POSITION_NONE,强制刷新
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	public void initPager() {
		Bundle bundle = new Bundle();
		// Only the answered page gets these arguments, with visibleorgone set to 1.
		bundle.putInt("visibleorgone", 1);// 让Fragment中的控件可见
		answeredFragment = new AnsweredFragment();
		answeredFragment.setDisplayMode(0);

		fragments = new ArrayList<Fragment>();
		// This order sets the page numbers that onClick and onPageSelected rely on: 0 is
		// unanswered and 1 is answered.
		fragments.add(new UnAnsweredFragment());
		fragments.add(answeredFragment);
		fragments.get(1).setArguments(bundle);

		TabPagerAdapter pagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe reuses the header click styling; onClick then calls setCurrentItem on
				// the page that is already current.
				onClick(position == 0 ? unAnsweredLayout : answeredLayout);
			}
		});
		pager.setCurrentItem(0, true);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answered_layout:// 回答的问题
			answeredTab.setTextColor(Color.WHITE);
			answeredCountView.setTextColor(0xFF588AF2);
			answeredCountView
					.setBackgroundResource(R.drawable.answer_tab_checked_bg);

			unAnsweredTab.setTextColor(0xFF58D2EA);
			unAnsweredCountView
					.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
			unAnsweredCountView.setTextColor(0xFF58D2EA);

			unAnsweredIndicator.setVisibility(View.GONE);
			answeredIndicator.setVisibility(View.VISIBLE);
			pager.setCurrentItem(1, true);
			break;
		case R.id.unanswered_layout:
			unAnsweredTab.setTextColor(Color.WHITE);
			unAnsweredCountView
					.setBackgroundResource(R.drawable.answer_tab_checked_bg);
			unAnsweredCountView.setTextColor(0xFF588AF2);
			unAnsweredIndicator.setVisibility(View.VISIBLE);
			answeredIndicator.setVisibility(View.GONE);

			answeredTab.setTextColor(0xFF58D2EA);
			answeredCountView.setTextColor(0xFF58D2EA);

			answeredCountView
					.setBackgroundResource(R.drawable.answer_tab_unchecked_bg);
			pager.setCurrentItem(0, true);
			break;
		case R.id.nav_back:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The context check keeps an instance that is destroyed late from clearing badges that a
		// newer instance set. Example: with instance A, then B, B's onCreate replaced the statics,
		// so A's onDestroy sees a different context and leaves them alone.
		if (answeredCountView != null && answeredCountView.getContext() == this) {
			answeredCountView = null;
			unAnsweredCountView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFragmentAttached(ScrollableListener listener, int position) {
	}

	@Override
	public void onFragmentDetached(ScrollableListener listener, int position) {
	}

	/**
	 * Does nothing unless a live instance has called initViews, because the views are static. A count
	 * of zero or less hides its badge. A later positive count sets the text but does not make the
	 * badge visible again.
	 */
	public static void updateCounts(int unAnsweredCount, int answeredCount) {
		if (unAnsweredCountView == null || answeredCountView == null) {
			return;
		}

		if (unAnsweredCount > 0) {
			// The empty-string concatenation passes text, since setText with an int would be read
			// as a string resource id.
			unAnsweredCountView.setText("" + unAnsweredCount);
		} else {
			unAnsweredCountView.setVisibility(View.GONE);
		}

		if (answeredCount > 0) {
			answeredCountView.setText("" + answeredCount);
		} else {
			answeredCountView.setVisibility(View.GONE);
		}

	}

}
