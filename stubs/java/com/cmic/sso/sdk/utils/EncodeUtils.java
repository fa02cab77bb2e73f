// Stand-in for the China Mobile one-key sign-in SDK's EncodeUtils (its service cannot be reached here): Base64.
package com.cmic.sso.sdk.utils;

import android.util.Base64;

public class EncodeUtils {
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
