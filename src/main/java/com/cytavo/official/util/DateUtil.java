package com.cytavo.official.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具。通用格式（formatDate、formatTimeRange 等）继承自 {@link DateTimeUtils}。
 * 简历里的“年月”以北京时间换算，年份 2030（1893427200000L）表示“至今”。
 */
public class DateUtil extends DateTimeUtils {

    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 服务端以文字给出的时间：毫秒数，或 yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd。
     * 不能识别时为 null。
     */
    static Long parseTime(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String t = text.trim();
        if (t.matches("-?\\d+")) {
            return Long.parseLong(t);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
                f.setLenient(false);
                return f.parse(t).getTime();
            } catch (java.text.ParseException ignored) {
            }
        }
        return null;
    }

    /** 文字形式的时间按 yyyy-MM-dd 显示，不能识别时原样显示 */
    public static String formatDate(String time) {
        Long t = parseTime(time);
        return t == null ? (time == null ? "" : time) : formatDate(t);
    }

    public static String formatTime(String time) {
        Long t = parseTime(time);
        return t == null ? (time == null ? "" : time) : formatTime(t);
    }

    public static String formatFeedDate(String time) {
        Long t = parseTime(time);
        return t == null ? (time == null ? "" : time) : formatFeedDate(t);
    }

    public static String formatTimeRange(String start, String end) {
        Long s = parseTime(start);
        Long e = parseTime(end);
        return formatTimeRange(s == null ? 0 : s, e == null ? 0 : e);
    }

    public static String formatDate(Context context, Long time, String pattern) {
        return formatDateWithPattern(context, time, pattern);
    }

    /** 2016-05-22 10:00 */
    public static String formatDateTime(long time) {
        return formatDateTimeMinute(time);
    }

    /** 职位公开日期，如 06.23 */
    public static String formatPostDate(long time) {
        return format("MM.dd", time);
    }

    /** 职位失效日期，如 2016-08-22 */
    public static String formatEndDate(long time) {
        return formatDate(time);
    }

    /** 反馈日期：当天显示时分，否则月日 */
    public static String formatFeedDate(long time) {
        return formatDateOrTime(time);
    }

    /** 当天显示时分，否则月日时分 */
    public static String formatTime(long time) {
        return formatTimeOrDateTime(time);
    }

    /**
     * 相对时间：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，七天内“N天前”，
     * 再早的今年内为 MM-dd，往年为 yyyy-MM-dd；未来的时间按日期显示。
     */
    public static String formatPostTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            } else if (diff < DAY) {
                return diff / HOUR + "小时前";
            } else if (diff < 7 * DAY) {
                return diff / DAY + "天前";
            }
        }
        return formatDateRelativeToYear(System.currentTimeMillis(), time);
    }

    public static String formatPublishTime(long time) {
        return formatPostTime(time);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份，1–12 */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** month 为 1–12 */
    public static long getTimeInMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date day1, Date day2) {
        return isSameDay(day1.getTime(), day2.getTime());
    }

    /** 某年某月（1–12）一日零点，北京时间 */
    public static long toMillis(int year, int month) {
        Calendar c = Calendar.getInstance(CHINA);
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTimeInMillis();
    }

    public static long toTimeMillis(int year, int month) {
        return toMillis(year, month);
    }

    /** 拆出 {年, 月(1–12)}，北京时间；0 表示未填，返回 {0, 0} */
    public static int[] parseYearMonth(long time) {
        if (time == 0) {
            return new int[]{0, 0};
        }
        Calendar c = Calendar.getInstance(CHINA);
        c.setTimeInMillis(time);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }

    public static int[] splitYearMonth(long time) {
        return parseYearMonth(time);
    }
}
