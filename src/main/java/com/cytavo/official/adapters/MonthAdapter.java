/*
 * Feeds a RecyclerView with one MonthView per month between a start and an end day. setRange sets
 * the span and day list, getItemCount derives the month count from it, and each bind tells the
 * view its first day, month position and selected day. Day clicks come back through onDayClick,
 * which records the selection, informs the outer listener and redraws all months.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytavo.official.bean.CalendarDay;
import com.cytavo.official.util.CalendarUtil;
import com.cytavo.official.widget.MonthView;

import java.util.ArrayList;

public class MonthAdapter extends RecyclerView.Adapter implements MonthView.OnDayClickListener {

	private Context context;
	private CalendarDay startDay;// 这个start和end是用于计算有多行数据的
	private CalendarDay endDay;
	private CalendarDay selectedDay;
	private MonthView.OnDayClickListener listener;
	private ArrayList<CalendarDay> days;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((MonthViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public MonthAdapter(Context context, MonthView.OnDayClickListener listener) {
		this.context = context;
		this.listener = listener;
		days = new ArrayList<>();
		// Until a day is chosen, the selection is the current day.
		selectedDay = new CalendarDay(System.currentTimeMillis());
	}

	public void setRange(CalendarDay startDay, CalendarDay endDay, ArrayList<CalendarDay> days) {
		this.startDay = startDay;
		this.endDay = endDay;
		// A null list keeps the previous days while the range still changes.
		if (days != null) {
			this.days.clear();
			this.days.addAll(days);
		}
		notifyDataSetChanged();
	}

	public CalendarDay getStartDay() {
		// Without a range this logs a stack trace and returns null instead of throwing, so callers
		// get null back.
		if (startDay == null) {
			try {
				throw new Exception("The StartDay must initial before the select Day!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return startDay;
		}
	}

	public void setSelectedDay(CalendarDay day) {
		if (day == null)
			return;
		selectedDay = day;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// No months are shown until setRange has set both ends.
		if (startDay == null || endDay == null) {
			return 0;
		}
		int len = CalendarUtil.getMonthCount(startDay, endDay);
		return len;
	}

	public MonthViewHolder createHolder(ViewGroup parent, int viewType) {
		MonthView view = new MonthView(context);
		view.setOnDayClickListener(this);
		// Each month view is as wide as the screen, so one month fills the width.
		int currentWidth = context.getResources().getDisplayMetrics().widthPixels;
		view.setLayoutParams(new LinearLayout.LayoutParams(
				currentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		// startDay is passed when a holder is created and again on every bind, so a later
		// setRange reaches recycled holders too.
		return new MonthViewHolder(view,startDay,days);
	}

	public void bindHolder(MonthViewHolder holder, int position) {
		holder.monthView.setFirstDay(startDay);
		holder.bind(position, selectedDay);
	}

	@Override
	public void onDayClick(CalendarDay day) {
		selectedDay = day;
		listener.onDayClick(day);
		// Refreshes every month so the earlier selection is cleared from whichever month held it.
		notifyDataSetChanged();
	}

	public static class MonthViewHolder extends RecyclerView.ViewHolder {
		MonthView monthView;

		public MonthViewHolder(View itemView,CalendarDay day,ArrayList<CalendarDay> days) {
			super(itemView);
			monthView = (MonthView) itemView;
			monthView.setFirstDay(day);
		}

		public void bind(int postion, CalendarDay day) {
			monthView.setSelectDay(day);
			monthView.setMonthPosition(postion);
		}

	}

}
