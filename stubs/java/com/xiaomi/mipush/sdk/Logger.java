// Stand-in for the Xiaomi push SDK's Logger (the Xiaomi push service cannot be reached here): the stand-ins log
// through the logger the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface l) {
        logger = l;
        if (l != null) l.setTag("mipush");
    }

    static void log(String content) {
        LoggerInterface l = logger;
        if (l != null) l.log(content);
    }
}
