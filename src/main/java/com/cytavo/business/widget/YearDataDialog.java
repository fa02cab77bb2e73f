/*
 * PopupWindow showing a MonthSwitchView calendar; tapping a day posts a MyinterviewEventBus
 * carrying that day's string on the default EventBus. The window spans the full width, wraps its
 * height, takes focus and closes on outside touches over a transparent background. dismiss waits
 * 300 ms on a Handler before closing.
 */
package com.cytavo.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytavo.official.bean.CalendarDay;
import com.cytavo.official.bean.MyinterviewEventBus;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.widget.MonthSwitchView;
import com.cytavo.official.widget.MonthView;

import de.greenrobot.event.EventBus;

public class YearDataDialog extends PopupWindow implements
		MonthView.OnDayClickListener {

	private MonthSwitchView mMonthPagerView;
	public View mContentView;
	Window window = null;
	public LinearLayout containerViewGroup;
	private String day;

	public YearDataDialog(Context mContext) {
		super(mContext);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		containerViewGroup = (LinearLayout) inflater.inflate(
				R.layout.activity_month_switch, null);
		mMonthPagerView = (MonthSwitchView) containerViewGroup
				.findViewById(R.id.view_month);

		setContentView(containerViewGroup);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		updateData();
		setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00000000")));
		mHandler = new Handler();

		this.mContext = mContext;
	}

	/**
	 * 处理布局中的元素与数据的适配及其相应的动作
	 */
	private void updateData() {
		// Splits today's date string on "-" and reads parts 0, 1 and 2 as year, month and day, so
		// formatDate must give at least three numeric parts or Integer.valueOf throws.
		day = DateTimeUtils.formatDate(System.currentTimeMillis());
		String[] times = day.split("-");
		// The range runs from day 4 of the month four back to day 2 of the next month, with month
		// numbers found by plain subtraction and addition; today is then selected.
		mMonthPagerView.setData(new CalendarDay(Integer.valueOf(times[0]),
				Integer.valueOf(times[1]) - 4, 4), new CalendarDay(Integer
				.valueOf(times[0]), Integer.valueOf(times[1]) + 1, 2));
		mMonthPagerView.setOnDayClickListener(this);
		mMonthPagerView.setSelectDay(new CalendarDay(Integer
				.valueOf(times[0]), Integer.valueOf(times[1]), Integer
				.valueOf(times[2])));
	}

	public Context mContext;

	private Handler mHandler;

	@Override
	public void dismiss() {
		// Uses the Handler created in the constructor, so the popup stays open for 300 ms after
		// dismiss is called.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				YearDataDialog.super.dismiss();
			}
		}, 300);

	}

	@Override
	public void onDayClick(CalendarDay day) {
		MyinterviewEventBus bus = new MyinterviewEventBus();
		bus.date = day.getDayString();
		EventBus.getDefault().post(bus);
	}

}
