/*
 * Encodes bytes as standard Base64 text on a single line, with no line breaks.
 */
package com.cytavo.official.util;

import android.util.Base64;

public class Base64Util {

    /** 标准 Base64，不换行 */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
