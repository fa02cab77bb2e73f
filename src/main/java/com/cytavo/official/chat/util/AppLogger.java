/*
 * Writes app log lines through Android's Log under one shared app tag, building each message from
 * the caller's tag, a level word and the text, so output from many classes can be filtered by a
 * single tag; push and DNS messages use their own tags.
 */
package com.cytavo.official.chat.util;

import android.util.Log;

/**
 * <p>Title: AppLogger</p>
 * <p>Description: 应用程序日志管理工具类</p>
 */

public class AppLogger {

    private static final String appTag = "CytavoOfficial";
    private static final String pushTag = "GeTui";
    private static final String dnsTag = "dns";

    /**
     * Checked by every method except logDebugMessage and logPushInfo; as a true constant it lets
     * all calls log, e.g. logWarn("Net", "timeout") prints "Net | WARN | timeout" under
     * CytavoOfficial.
     */
    private static final boolean debugEnabled = true;

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.i(appTag, tag + " | Info | " + msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(appTag, tag + " | WARN | " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            Log.e(appTag, tag + " | ERROR | " + msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(appTag, tag + " | DEBUG | " + msg);
        }
    }

    public static void logDebugMessage(String msg) {
        Log.d(appTag, " | DEBUG | " + msg);
    }

    public static void logPushInfo(String msg) {
        Log.i(pushTag, "| Info |~" + msg);
    }

    public static void logDnsDebug(String msg) {
        if (debugEnabled) {
            Log.d(dnsTag, msg);
        }
    }

}
