/*
 * Stacks a MonthSwitchTextView over a MonthRecyclerView and fills the pages from a MonthAdapter
 * made in the constructor. The title is computed from the adapter's start day plus a page
 * position: after setData, after setSelectDay scrolls to a month, and whenever scrolling comes to
 * rest. Day taps only pass through onDayClick to the outside listener; the selection moves only
 * through setSelectDay.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cytavo.official.adapters.MonthAdapter;
import com.cytavo.official.bean.CalendarDay;

import butterknife.ButterKnife;

/**
 * A calendar of the months from a start day to an end day, one month a page with its title above;
 * a tap on a day selects it and reports it to the day listener.
 */
public class MonthSwitchView extends LinearLayout implements MonthView.OnDayClickListener {

    MonthSwitchTextView mSwitchText;
    MonthRecyclerView mRecyclerView;
    private MonthAdapter adapter;
    private MonthView.OnDayClickListener listener;

    public MonthSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        MonthSwitchTextView title = new MonthSwitchTextView(context, null);
        title.setId(android.R.id.text2);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        MonthRecyclerView pages = new MonthRecyclerView(context, null);
        pages.setId(android.R.id.content);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        adapter = new MonthAdapter(context, this);
        // mRecyclerView is used right after bind, so the binding must have filled it by then.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The title updates only when scrolling stops; while no page is fully visible
                    // the position is -1, and showTitle ignores it.
                    showTitle(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    private void showTitle(int position) {
        CalendarDay start = adapter.getStartDay();
        if (start == null || position < 0) {
            return;
        }
        // Counts months from year zero. Start month 11 of year Y at position 3 gives Y*12+13,
        // which shows as year Y+1, month 2.
        int months = start.year * 12 + start.month - 1 + position;
        mSwitchText.mTextTitle.setText((months / 12) + "年" + (months % 12 + 1) + "月");
    }

    public void setData(CalendarDay start, CalendarDay end) {
        adapter.setRange(start, end, null);
        showTitle(0);
    }

    public void setSelectDay(CalendarDay day) {
        adapter.setSelectedDay(day);
        CalendarDay start = adapter.getStartDay();
        if (start != null && day != null) {
            // This is the inverse of showTitle: with start month 11 of year Y, a day in month 2 of
            // year Y+1 gives 12 + 2 - 11 = 3.
            int position = (day.year - start.year) * 12 + day.month - start.month;
            // A day outside the range still becomes the adapter's selection, but the page does not
            // scroll and the title does not change.
            if (position >= 0 && position < adapter.getItemCount()) {
                mRecyclerView.scrollToPosition(position);
                showTitle(position);
            }
        }
    }

    public void setOnDayClickListener(MonthView.OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDayClick(CalendarDay day) {
        if (listener != null) {
            listener.onDayClick(day);
        }
    }
}
