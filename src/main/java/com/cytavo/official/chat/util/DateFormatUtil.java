package com.cytavo.official.chat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 视频面试场次的时间显示。
 */
public class DateFormatUtil {

    /** 倒计时，如 01:05:09；负数按 0 计 */
    public static String formatCountDown(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 场次开始时间，如 06月23日 14:00 */
    public static String formatStartTime(long time) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time) {
        return formatStartTime(time);
    }
}
