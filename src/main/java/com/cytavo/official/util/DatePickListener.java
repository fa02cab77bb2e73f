package com.cytavo.official.util;

/** 年月日选择结果：选中的年、月、日及三个滚轮的位置 */
public interface DatePickListener {
    void onDatePicked(int year, int month, int day, int yearIndex, int monthIndex, int dayIndex);
}
