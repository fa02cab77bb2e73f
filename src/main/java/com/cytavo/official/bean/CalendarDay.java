/*
 * Holds a year, month and day, built either from the three values directly or from a millisecond
 * time, and formats them as a zero-padded string.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.Calendar;

/** One calendar day; month is 1-based as callers pass it. */
public class CalendarDay implements Serializable {
    public int year;
    public int month;
    public int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CalendarDay(long timeMillis) {
        // Uses the default time zone, so the same millis can give a different day under another
        // zone setting.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts January as 0, so adding 1 keeps the month 1-based; March gives 2 +
        // 1 = 3.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDayString() {
        // Locale.US keeps ASCII digits, and %02d pads, so month 3 and day 7 come out as 03 and 07.
        return String.format(java.util.Locale.US, "%d-%02d-%02d", year, month, day);
    }
}
