/*
 * Returns the epoch milliseconds of midnight at the start of the current day in the default time
 * zone, by zeroing the time fields of now.
 */
package com.cytavo.official.util;

import java.util.Calendar;

public class TimeUtils {

    /** 今天零点的毫秒数 */
    public static long getTodayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
