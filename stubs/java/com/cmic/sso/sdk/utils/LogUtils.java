// Stand-in for the China Mobile one-key sign-in SDK's LogUtils (its service cannot be reached here).
package com.cmic.sso.sdk.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
