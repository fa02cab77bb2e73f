package com.cytavo.official.util;

/** 年月选择结果：选中的年、月及两个滚轮的位置 */
public interface DatePickListener2 {
    void onDatePicked(int year, int month, int yearIndex, int monthIndex);
}
