/*
 * Counts months inclusively, e.g. month 11 of one year to month 2 of the next gives 12 + 2 - 11 +
 * 1 = 4.
 */
package com.cytavo.official.util;

import com.cytavo.official.bean.CalendarDay;

public class CalendarUtil {

    /** start 到 end 跨越的月数，两端都算 */
    public static int getMonthCount(CalendarDay start, CalendarDay end) {
        return (end.getYear() - start.getYear()) * 12 + end.getMonth() - start.getMonth() + 1;
    }
}
