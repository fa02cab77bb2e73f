/*
 * Popup window wrapping a MonthSwitchView calendar inflated from a layout. On construction it
 * loads a month range around the current date and selects today. A tapped day is published on the
 * default EventBus as a MyinterviewEventBus carrying that day's string. dismiss is deferred by 300
 * ms through a handler.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytavo.official.bean.CalendarDay;
import com.cytavo.official.bean.MyinterviewEventBus;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateTimeUtils;

import de.greenrobot.event.EventBus;

public class YearDataDialog extends PopupWindow implements
		MonthView.OnDayClickListener{

    private String day;
	private MonthSwitchView mMonthPagerView;
	public LinearLayout containerViewGroup;
	private Handler mHandler;
    public Context mContext;

	Window window = null;
	public View mContentView;

	public YearDataDialog(Context context) {
        super(context);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		containerViewGroup = (LinearLayout) factory.inflate(
                R.layout.activity_month_switch, null);
		mMonthPagerView = (MonthSwitchView) containerViewGroup
				.findViewById(R.id.view_month);
		setContentView(containerViewGroup);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Has to follow the findViewById call, because updateData writes straight into
		// mMonthPagerView.
		updateData();
		// A fully transparent background, so only the inflated layout is visible around the
		// calendar.
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		mHandler = new Handler();
        mContext = context;
	}

	private void updateData() {
        day = DateTimeUtils.formatDate(System.currentTimeMillis());
        // Relies on formatDate returning a string whose first three '-'-separated parts are year,
        // month and day, each parseable by Integer.valueOf.
        String[] days = day.split("-");
		// The range runs from day 4 of the month four months back to day 2 of the next month.
		// Months are passed as computed, so for month 3 the start month is -1, and any rollover is
		// left to CalendarDay.
		mMonthPagerView.setData(new CalendarDay(Integer.valueOf(days[0]),
				Integer.valueOf(days[1])-4, 4), new CalendarDay(Integer.valueOf(days[0]),
				Integer.valueOf(days[1])+1, 2));
		mMonthPagerView.setOnDayClickListener(this);
		mMonthPagerView.setSelectDay(new CalendarDay(Integer.valueOf(days[0]),
                Integer.valueOf(days[1]), Integer.valueOf(days[2])));
	}

	@Override
	public void dismiss() {
		// Each call posts its own runnable, so the real dismiss happens 300 ms after every
		// request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				YearDataDialog.super.dismiss();
			}
		}, 300);
	}


    @Override
    public void onDayClick(CalendarDay day) {
        MyinterviewEventBus myinterviewEventBus = new MyinterviewEventBus();
        myinterviewEventBus.date = day.getDayString();
        EventBus.getDefault().post(myinterviewEventBus);
    }

}
