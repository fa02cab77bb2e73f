/*
 * Builds a bottom sheet in code with cancel and confirm buttons over three wheels. show fills the
 * wheels from the settings made before it: the year range, the optional 至今 head entry, year
 * wrapping and day visibility. Changes on the year or month wheel rebuild the day wheel to match
 * that month's length. confirm turns the wheel positions into a year, a 1-based month and a day,
 * or into the 至今 case, and calls the listener before dismissing.
 */
package com.cytavo.official.widget.datetimepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.wheelview.AbstractWheelTextAdapter;
import com.cytavo.official.widget.wheelview.OnWheelChangedListener;
import com.cytavo.official.widget.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker at the bottom of the screen: year, month and (optionally) day wheels. Confirming
 * reports the date, its text in the given format and its time in milliseconds. With "by now"
 * enabled the year wheel starts with "至今", which is reported through onDateByNowSelected with the
 * time that stands for "until now" in resumes.
 */
public class DatePickerDialog extends BaseDialog {

    public static final String BY_NOW = "至今";
    /** 2030-01-01 (Beijing time): the end date that means "until now". */
    public static final long BY_NOW_TIME = 1893427200000L;

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, String dateStr, long timestamp);

        default void onDateByNowSelected(String date, long timestamp) {
        }
    }

    private String dateFormat = "yyyy-MM-dd";
    private boolean dayVisible = true, hasByNow, yearWrap = true;
    /**
     * Inclusive year range, defaulting to the current year and the 60 years before it. show builds
     * the year wheel from it and chosenYear reads minYear, so both should be set before show.
     */
    private int minYear, maxYear;
    private OnDateSelectedListener listener;
    private final WheelView yearWheel, monthWheel, dayWheel;

    public DatePickerDialog(Context context) {
        super(context, R.style.dialog_change_card);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        minYear = year - 60;
        maxYear = year;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barButton(context, bar, "取消", Gravity.START);
        TextView ok = barButton(context, bar, "确定", Gravity.END);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        yearWheel = addWheel(context, wheels);
        monthWheel = addWheel(context, wheels);
        dayWheel = addWheel(context, wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Shared by both wheels, because a new year changes February's length and a new month
        // changes the length in general.
        OnWheelChangedListener refreshDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.addChangingListener(refreshDays);
        monthWheel.addChangingListener(refreshDays);
    }

    private static TextView barButton(Context c, LinearLayout bar, String text, int gravity) {
        TextView b = new TextView(c);
        b.setText(text);
        b.setTextSize(16);
        b.setTextColor(0xff3f8cf4);
        b.setGravity(gravity);
        int p = (int) (14 * c.getResources().getDisplayMetrics().density);
        b.setPadding(p, p, p, p);
        bar.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    private static WheelView addWheel(Context c, LinearLayout row) {
        WheelView w = new WheelView(c);
        w.setVisibleItems(5);
        row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    public void setDateFormat(String format) {
        dateFormat = format;
    }

    public void setDayVisible(boolean visible) {
        dayVisible = visible;
    }

    public void setHasByNow(boolean hasByNow) {
        this.hasByNow = hasByNow;
    }

    public void setMinYear(int year) {
        minYear = year;
    }

    public void setMaxYear(int year) {
        maxYear = year;
    }

    public void setYearWrap(boolean wrap) {
        yearWrap = wrap;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Number of entries before the first year: 1 when "至今" heads the year wheel. */
    private int yearLead() {
        return hasByNow ? 1 : 0;
    }

    private boolean byNowChosen() {
        return hasByNow && yearWheel.getCurrentItem() == 0;
    }

    private int chosenYear() {
        // Subtracts the head entry: with minYear 1966 and 至今 enabled, item 0 is 至今 and item 1 is
        // 1966.
        return minYear + yearWheel.getCurrentItem() - yearLead();
    }

    private void updateDays() {
        // The 至今 entry has no year, so the day wheel keeps its current contents.
        if (byNowChosen()) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields so only year, month and day 1 are set; the month
        // wheel's index equals Calendar's 0-based month.
        c.clear();
        c.set(chosenYear(), monthWheel.getCurrentItem(), 1);
        final int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayWheel.getCurrentItem();
        dayWheel.setViewAdapter(new NumberAdapter(getContext(), 1, days, "日", null));
        // Keeps the chosen day when it still exists, otherwise moves to the last day: the 31st
        // (index 30) in a 29-day February becomes index 28, the 29th.
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    @Override
    public void show() {
        Calendar now = Calendar.getInstance();
        // Adapters and positions are rebuilt on every show, so setter changes apply the next time
        // the dialog opens.
        yearWheel.setCyclic(yearWrap);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        yearWheel.setViewAdapter(new NumberAdapter(getContext(), minYear, maxYear, "年", hasByNow ? BY_NOW : null));
        monthWheel.setViewAdapter(new NumberAdapter(getContext(), 1, 12, "月", null));
        // The current year is clamped into the range so the starting position exists even when
        // maxYear lies in the past.
        int year = Math.max(minYear, Math.min(maxYear, now.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(year - minYear + yearLead());
        monthWheel.setCurrentItem(now.get(Calendar.MONTH));
        // The day wheel must be filled for the current year and month before its position is set
        // on the next line.
        updateDays();
        dayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        dayWheel.setVisibility(dayVisible ? View.VISIBLE : View.GONE);
        Window window = getWindow();
        if (window != null) {
            // Full width and pinned to the bottom, applied before super.show.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        super.show();
    }

    private void confirm() {
        if (listener != null) {
            if (byNowChosen()) {
                listener.onDateByNowSelected(BY_NOW, BY_NOW_TIME);
            } else {
                int year = chosenYear(), month = monthWheel.getCurrentItem() + 1;
                // Without the day wheel, the first of the month is reported.
                int day = dayVisible ? dayWheel.getCurrentItem() + 1 : 1;
                long time = DateUtil.getTimeInMillis(year, month, day);
                // Formats with the pattern from setDateFormat and the device's default locale.
                String text = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(time));
                listener.onDateSelected(year, month, day, text, time);
            }
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    /** Numbers from first to last with a suffix, optionally headed by one extra entry. */
    private static class NumberAdapter extends AbstractWheelTextAdapter {
        private final int first, last;
        private final String suffix, head;

        NumberAdapter(Context context, int first, int last, String suffix, String head) {
            super(context, 0);
            this.first = first;
            this.last = last;
            this.suffix = suffix;
            this.head = head;
        }

        @Override
        public int getItemsCount() {
            // Both ends are included, and the head adds one: 1966..2026 with 至今 gives 61 + 1 = 62
            // items. A reversed range counts as zero numbers.
            return Math.max(0, last - first + 1) + (head == null ? 0 : 1);
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (head != null) {
                if (index == 0) {
                    return head;
                }
                // Shifts past the head so index 1 shows the first number.
                index--;
            }
            return (first + index) + suffix;
        }
    }
}
