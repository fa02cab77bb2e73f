package com.cytavo.official.chat.util;

/**
 * 标签等短文本的合法性：只允许汉字、字母、数字。
 */
public class TextCheckUtil {

    public static boolean isValidText(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }
}
