package com.cytavo.official.util;

import android.util.Log;

/**
 * Every entry goes under one tag, with the caller's tag inside the message. For example,
 * logInfo("Net", "ok") logs "Net | Info | ok" under CytavoOfficial. logGeTui and logDns use their
 * own tags.
 */
public class LogUtil {
    private static final String TAG = "CytavoOfficial";
    private static final String GETUI_TAG = "GeTui";
    private static final String DNS_TAG = "dns";
    /**
     * Constant true, so every method here always logs.
     */
    private static final boolean DEBUG_ENABLED = true;

    public static void logInfo(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.i(TAG, tag + " | Info | " + msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.w(TAG, tag + " | WARN | " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.e(TAG, tag + " | ERROR | " + msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.d(TAG, tag + " | DEBUG | " + msg);
        }
    }

    public static void logDebugSimple(String msg) {
        if (DEBUG_ENABLED) {
            Log.d(TAG, " | DEBUG | " + msg);
        }
    }

    public static void logGeTui(String msg) {
        if (DEBUG_ENABLED) {
            Log.i(GETUI_TAG, "| Info |~" + msg);
        }
    }

    public static void logDns(String msg) {
        if (DEBUG_ENABLED) {
            Log.d(DNS_TAG, msg);
        }
    }
}
