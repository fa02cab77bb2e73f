/*
 * Static helpers that turn millisecond values into display strings, mostly in the device's default
 * time zone through a new SimpleDateFormat built inside each method, so no formatter state is
 * shared between calls. formatTimeAgo is the odd one out: it treats its argument as an elapsed
 * span rather than a point in time. Several methods read 0 or UNSET_TIME as "no time set" and
 * return a pending text instead of a date. formatTimeOrDateTime, formatEndDate and formatDeadline
 * decide their output by comparing strings from formatDate, formatHourMinute and formatMonthDay.
 * getCurrentHourGmt8 alone uses a fixed GMT+8 zone.
 */
package com.cytavo.official.util;

import android.content.Context;

import com.cytavo.official.chat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
	private static final String TAG = "aw";
	/**
	 * 2038年1月1日
	 */
	public static final long UNSET_TIME = 2145888000000L;
	
	/**
	 * 时间格式化几分钟前 ,几小时前
	 * @param time
	 * @return
	 */
	public static String formatTimeAgo(Context context,long time) {
		// A zero or negative span returns the latest-string resource rather than a count of zero
		// seconds.
		if (time <= 0) {
			return context.getString(R.string.latest);
		}
		// time is divided into whole days, and only the largest nonzero unit is shown. For
		// example, 1,209,600,000 ms is 14 days, which gives 2 followed by the week-ago suffix.
		long day = time / (1000 * 60 * 60 * 24);
		if(day >= 7){
			long j = day / 7;
			return j + context.getString(R.string.week_ago);
		}
		if(day > 0){
			return day+context.getString(R.string.day_ago);
		}
		// Reached only for spans under one day. For example, 5,400,000 ms gives hour 1.
		long hour = time / 3600000;
		if(hour > 0){
			return hour +context.getString(R.string.hour_ago);
		}
		long minutes = (time) / (60 * 1000);
		if (minutes >= 1) {
			return minutes + context.getString(R.string.minute_ago);
		} else {
			// On this branch minutes is 0, so sec is just the whole seconds in the span. For
			// example, 45,300 ms gives 45.
			long sec = time / 1000 - minutes * 60;
			return sec + context.getString(R.string.second_ago);
		}
	}

	/**
	 * 
	 * @param time
	 * @return 如果和当前时间是相同的一天，显示时分                                                
	 *         否则显示月日                                                                 
	 */
	public static String formatDateOrTime(long time) {
		Date t = new Date(time);
		
		// Only month and day are compared, so a timestamp on the same calendar day of another year
		// also switches to the HH:mm form.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		String time1 = format.format(t);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		String time2 = format.format(calendar.getTime());
		if(time2 != null && time2.equals(time1)){
			SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
			time1 = format2.format(t);
		}
		// Drops one leading zero from either form. For example, 08月05日 becomes 8月05日 and 09:30
		// becomes 9:30; a zero at the start of the day or minute part stays.
		if(!TextUtil.isEmpty(time1) && time1.trim().substring(0, 1).equals("0")){
			time1 = time1.substring(1, time1.length());
		}
		return time1;
	}
	
	/**
	 * Desc:  格式化时间为 08-05
	 * @param time
	 * @return
	 */
	public static String formatMonthDay(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
		return sdf.format(date);
	}
	
	/**
	 * Desc:  格式化时间为 08-05
	 * @param time
	 * @return
	 */
	public static String formatMonthDayBrief(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
		return sdf.format(date);
	}
	
	/**
	 * Desc:  格式化时间为 22:00
	 * @param time
	 * @return
	 */
	public static String formatHourMinute(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}
	
	/**
	 * Desc:  消息列表显示时间 若为今日显示时分，否则显示月日时分
	 * @param time
	 * @return
	 */
	public static String formatTimeOrDateTime(long time) {
		Date date = new Date(time);
		Date currentTime = new Date(System.currentTimeMillis());
		String pattern = "";
		// Compares full yyyy-MM-dd strings in the default zone, so the time alone is shown only
		// for today's date in the current year.
		if (formatDate(time).equals(formatDate(currentTime.getTime()))) {
			pattern = "HH:mm";
		} else {
			pattern = "MM-dd HH:mm";
		}
		
		SimpleDateFormat sdf=new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	/**
	 * Desc:  格式化时间为 2013-05-22 10:00
	 * @param time
	 * @return
	 */
	public static String formatDateTimeMinute(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}
	
	/**
	 * 日程时间范围 显示具体时间小时分钟
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static String formatTimeRange(long startDate, long endDate) {
		// If either bound is zero or negative, the pending text is returned instead of a range.
		if (startDate <= 0 || endDate <= 0) {
			return "时间待定";
		}
		SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		SimpleDateFormat shortSdf = new SimpleDateFormat("MM-dd HH:mm");
		Date startDateData = new Date(startDate);
		Date endDateData = new Date(endDate);
		Date nowDateData = new Date();
		// 获取年份
		String startDateYear = sdfYear.format(startDateData);
		String endDateYear = sdfYear.format(endDateData);
		String nowDateYear = sdfYear.format(nowDateData);
		// The year is dropped only when both ends fall in the current year. If either end lies in
		// another year, both ends carry it.
		if (nowDateYear.equals(startDateYear)
				&& nowDateYear.equals(endDateYear)) {
			return shortSdf.format(startDate) + "至"
					+ shortSdf.format(endDate);
		} else {
			return sdf.format(startDate) + "至"
					+ sdf.format(endDate);
		}
	}
	/**
	 * 时间格式化
	 * @param time
	 * @param suffix 时间的后缀 如 参加 ，参加截止，面试时间，等
	 * @return
	 */
	public static String formatTimeWithSuffix(long time, String suffix) {
		if(time <= 0){
			return  "时间待定";
		}
		SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		SimpleDateFormat shortSdf = new SimpleDateFormat("MM-dd HH:mm");
		Date startDateData = new Date(time);
		Date nowDateData = new Date();
		// 获取年份
		String startDateYear = sdfYear.format(startDateData);
		String nowDateYear = sdfYear.format(nowDateData);
		// The year is left out only when time falls in the current year, and suffix is appended
		// unchanged in both forms.
		if (nowDateYear.equals(startDateYear)) {
			return shortSdf.format(time) + suffix;
		} else {
			return sdf.format(time) + suffix;
		}
	}
	
	/**
	 * Desc:  格式化时间为 2013年07月22日
	 * @param time
	 * @return
	 */
	public static String formatChineseDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}
	/**
	 * Desc:  格式化时间为 2013-07-22
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	/**
	 * Desc:  格式化时间为‘待定’或月日
	 * @param time
	 * @return
	 */
	public static String formatMonthDayOrPending(long time) {
		// Both UNSET_TIME and 0 are read as "no date".
		if (time==UNSET_TIME || time == 0) {
			return "待定";
		} else {
			Date date = new Date(time);
			SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
			return sdf.format(date);
		}
	}
	
	/**
	 * 根据时间得到该天是星期几：若date是2013-07-13，则返回星期六
	 * @param date
	 * @return
	 */
	public static String getWeekdayName(Date date) {
		String weekday[] = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
		// directly. For example, a Saturday gives 6.
		int weekdayNum = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekdayNum<0) {
			weekdayNum = 0;
		}
		return weekday[weekdayNum];
	}
	
	/**
	 * 返回中国时间（东8区）的小时，0时用24代替,1点~24点。小时前面不加0,如1-9点返回的是1-9
	 * @return
	 */
	public static int getCurrentHourGmt8() {
		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		Calendar cd = Calendar.getInstance(tz);
		int hourofday = cd.get(Calendar.HOUR_OF_DAY);
		// HOUR_OF_DAY runs 0 to 23, and midnight is mapped to 24, so the result is always in the
		// range 1 to 24.
		if (hourofday==0) {
			hourofday = 24;
		}
		return hourofday;
	}
	
	/**
	 * 日程截止时间 显示具体时间年月日小时分钟
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static String formatDeadline(long startDate, long endDate) {
		// The end shows as pending when it is unset (0 or UNSET_TIME) or falls on the same MM-dd
		// as the start; the year plays no part in that comparison.
		if (endDate==0 || endDate==UNSET_TIME
				|| formatMonthDay(startDate).equals(formatMonthDay(endDate))) {
			return "待定";
		} else {
			Date date = new Date(endDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sdf.format(date);
		}
	}
		
	/**
	 * 结束日期：未设置或与开始同日且23:59结束时为‘待定’，否则为年月日
	 */
	public static String formatEndDate(long startTime, long endTime) {
		if (endTime==UNSET_TIME) {
			return "待定";
		}else if(formatDate(startTime).equals(formatDate(endTime)) && "23:59".equals(formatHourMinute(endTime))){
			return "待定";
		}else {
			return formatDate(endTime);
		}
	}
	
	/**
	 * 根据传入的时间（今年或者往年）格式化时间，用于时间轴排序显示
	 * @param nowTime 类似System.currentTimeMillis()
	 * @param time 需要获得是否是今年的时间，类似System.currentTimeMillis()
	 * @return
	 */
	public static String formatDateRelativeToYear(long nowTime,long time){
		String format = null;
		SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getInstance();
		java.util.Calendar calNow = java.util.Calendar.getInstance();
		calNow.setTimeInMillis(nowTime);
		java.util.Calendar calBefore =  java.util.Calendar.getInstance();
		calBefore.setTimeInMillis(time);
		// Both years come from default-zone Calendars, so the year is printed only when time falls
		// outside nowTime's year.
		if(calNow.get(Calendar.YEAR) == calBefore.get(Calendar.YEAR)){
			sdf.applyPattern("MM-dd");
		}else{
			sdf.applyPattern("yyyy-MM-dd");
		}
		format = sdf.format(new Date(time));
		return format;
	}
	
	/**
	 * 
	 *Desc: 按照给出的样式格式化时间
	 *@param context 
	 *@param dateTime 时间
	 *@param pattern 样式
	 * @return
	 */
	public static String formatDateWithPattern(Context context,Long dateTime,String pattern){
		String formated = null;
		// null, 0 and UNSET_TIME all render as a dash. pattern is passed to SimpleDateFormat as
		// is, so an invalid pattern throws IllegalArgumentException.
		if (dateTime==null || dateTime==0L || dateTime==UNSET_TIME) {
			formated = "—";
			return formated;
		}
		Calendar createTime = Calendar.getInstance();
		createTime.setTimeInMillis(dateTime);
		SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
		Date date = createTime.getTime();
		formated = sdf1.format(date);
		return formated;
	}
}
