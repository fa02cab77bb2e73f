/*
 * Draws one month's days in a seven-column grid of 40dp rows and turns taps back into days using
 * the same geometry. The month is worked out again from firstDay and monthPosition on every draw
 * and touch, so the setters only store a value and invalidate. CalendarDay months are 1-based;
 * Calendar's are 0-based. A tap reports a new CalendarDay but leaves selectDay unchanged.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cytavo.official.bean.CalendarDay;

import java.util.Calendar;

/**
 * One month as a grid of days (weeks in rows, Sunday first): the month is the first day's month
 * plus the month position. The selected day is marked; a tap on a day reports it.
 */
public class MonthView extends View {

    public interface OnDayClickListener {
        void onDayClick(CalendarDay day);
    }

    /**
     * Starts as today, so a view with no first day set shows the current month.
     */
    private CalendarDay firstDay = new CalendarDay(System.currentTimeMillis());
    private CalendarDay selectDay;
    private int monthPosition;
    private OnDayClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFirstDay(CalendarDay day) {
        if (day != null) {
            firstDay = day;
            invalidate();
        }
    }

    public void setMonthPosition(int position) {
        monthPosition = position;
        invalidate();
    }

    public void setSelectDay(CalendarDay day) {
        selectDay = day;
        invalidate();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /** The first of the month shown. */
    private Calendar month() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // A lenient Calendar rolls month overflow into the year: first-day month 11 at position 3
        // sets month index 13, which reads back as February of the next year.
        c.set(firstDay.year, firstDay.month - 1 + monthPosition, 1);
        return c;
    }

    private int offset(Calendar month) {
        // This is the number of blank cells before day 1 in a Sunday-first row: 0 for Sunday up to
        // 6 for Saturday, whatever the locale's first weekday.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private float cellHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Six rows cover any month: 31 days starting on a Saturday fill cells 6 to 36, which are
        // rows 0 to 5.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (cellHeight() * 6), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar m = month();
        int days = m.getActualMaximum(Calendar.DAY_OF_MONTH), off = offset(m);
        float cw = getWidth() / 7f, ch = cellHeight();
        for (int d = 1; d <= days; d++) {
            int cell = off + d - 1;
            // With offset 3, day 10 is cell 12, which is column 5, row 1.
            float cx = (cell % 7) * cw + cw / 2, cy = (cell / 7) * ch + ch / 2;
            boolean selected = selectDay != null && selectDay.year == m.get(Calendar.YEAR)
                    && selectDay.month == m.get(Calendar.MONTH) + 1 && selectDay.day == d;
            if (selected) {
                paint.setColor(0xff3f8cf4);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.5f, paint);
            }
            paint.setColor(selected ? 0xffffffff : 0xff333333);
            canvas.drawText(String.valueOf(d), cx, cy + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            Calendar m = month();
            int col = (int) (event.getX() / (getWidth() / 7f)), row = (int) (event.getY() / cellHeight());
            // This reverses the draw layout: column 5, row 1 with offset 3 gives 7 + 5 - 3 + 1 =
            // 10. Blank cells fall outside 1..days and are ignored.
            int d = row * 7 + col - offset(m) + 1;
            if (d >= 1 && d <= m.getActualMaximum(Calendar.DAY_OF_MONTH) && listener != null) {
                listener.onDayClick(new CalendarDay(m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1, d));
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // view.
        return true;
    }
}
