/*
 * Shows three guide pages in a ViewPager with a dot indicator and turns them automatically until
 * the user drags the pager. A java.util.Timer ticks on its own thread and posts to a Handler,
 * which moves the pager on the thread that built the dialog. Once a drag stops the timer, the
 * timer is null at onStop, so scrolling stays off for the life of the dialog.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PageGuideDialog extends BaseDialog {

	/**
	 * Used both as the delay before the first turn and as the period between turns.
	 */
	private static final int PAGE_INTERVAL_MS = 1500;

	private ViewPager viewPager;
	private Button confirmButton;
	private CirclePageIndicator pageIndicator;
	private List<View> pageViews;
	private Timer timer;
	private TimerTask scrollTask;
	private boolean resumeScrollOnStart;

	public PageGuideDialog(Context context) {
		this(context, R.style.CustomDialogCorner);
	}

	public PageGuideDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_dashan);
		setCanceledOnTouchOutside(true);

		initViews();
		startAutoScroll();
	}

	private void initViews() {
		initPages();

		confirmButton = (Button) findViewById(R.id.btn_ok);
	}

	private void setTouchListener() {
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any drag stops auto scrolling; returning false lets the ViewPager still handle
				// the swipe.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					stopAutoScroll();
				}
				return false;
			}
		});
	}

	private void initPages() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
		pageViews = new ArrayList<View>();

		LayoutInflater inflater = getLayoutInflater();
		View hint1 = inflater.inflate(R.layout.dialog_dashan_hint1, null);
		View hint2 = inflater.inflate(R.layout.dialog_dashan_hint2, null);
		View hint3 = inflater.inflate(R.layout.dialog_dashan_hint3, null);

		pageViews.add(hint1);
		pageViews.add(hint2);
		pageViews.add(hint3);

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		setTouchListener();
		pageIndicator.setViewPager(viewPager);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {

		public List<View> pageViews;

		public GuidePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a single View instance from the list. It is added at index 0 and
			// removed again in destroyItem, so the same view is reused when the page comes back.
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Nothing is saved, because the pages are fixed views built in the constructor.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Created while the dialog is constructed, so it is bound to that thread's Looper, which must
	 * exist.
	 */
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The indicator's current page, not the pager's, drives the next step. With three
			// pages the order is 0, 1, 2, then back to 0.
			int nowIndex = pageIndicator.getmCurrentPage();
			if (nowIndex == pageViews.size() - 1) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(nowIndex + 1);
			}
		}
	};

	private void startAutoScroll() {
		// Cancelling first keeps two timers from running at once. A cancelled Timer cannot be
		// rescheduled, so a new one is created each time.
		stopAutoScroll();

		timer = new Timer();
		scrollTask = new TimerTask() {
			@Override
			public void run() {
				pageHandler.obtainMessage().sendToTarget();
			}
		};
		timer.schedule(scrollTask, PAGE_INTERVAL_MS, PAGE_INTERVAL_MS);
	}

	private void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (resumeScrollOnStart) {
			resumeScrollOnStart = false;
			startAutoScroll();
		}
	}

	@Override
	protected void onStop() {
		// Scrolling that was still running when the dialog was dismissed resumes if it is shown again.
		resumeScrollOnStart = timer != null;
		stopAutoScroll();
		super.onStop();
	}
}
