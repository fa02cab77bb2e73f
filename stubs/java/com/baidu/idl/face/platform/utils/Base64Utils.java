// Stand-in for the Baidu face-liveness SDK's Base64Utils (the Baidu SDK cannot run here): Base64 of images via android.util.Base64.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
