/*
 * Maps a string to its index label: the uppercase first letter when that character is Latin, "热门"
 * for a leading "1", and "定位" otherwise.
 */
package com.cytavo.official.widget.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String input) {
        if (TextUtils.isEmpty(input)) {
            return "定位";
        }
        // Only the first character is tested, so "abc" gives "A".
        input = input.substring(0, 1);
        if (Pattern.compile("^[A-Za-z]+$").matcher(input).matches()) {
            return input.toUpperCase();
        } else {
            if ("0".equals(input)) {
                return "定位";
            } else if ("1".equals(input)) {
                return "热门";
            } else {
                return "定位";
            }
        }
    }
}
