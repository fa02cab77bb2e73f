package com.cytavo.official.util;

/**
 * 字符串判断，规则同 {@link TextUtil}。
 */
public class StringUtils extends TextUtil {

    /** null、空串或只有空白 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String join(String separator, Object... parts) {
        return joinWith(separator, parts);
    }
}
