package com.cytavo.official.util;

/**
 * 字符串判断，规则同 {@link TextUtil}。
 */
public class StringUtils extends TextUtil {

    /** null、空串或只有空白 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The parts that are there (not null or empty), with the separator between them. */
    public static String join(String separator, Object... parts) {
        java.util.List<Object> present = new java.util.ArrayList<>();
        for (Object part : parts) if (part != null && part.toString().length() > 0) present.add(part);
        return joinWith(separator, present.toArray());
    }
}
