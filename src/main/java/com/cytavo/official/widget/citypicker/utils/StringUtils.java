/*
 * Returns the district without its last character when it contains "县", otherwise the city without
 * its last character.
 */
package com.cytavo.official.widget.citypicker.utils;

public class StringUtils {
    public static String extractLocation(String city, String district) {
        String postfix = district.contains("县") ?
                district.substring(0, district.length() - 1) : city.substring(0, city
                .length() - 1);
        return postfix;
    }
}
