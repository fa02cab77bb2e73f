package com.cytavo.official.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash and caught-exception log of the app. Caught exceptions are written with their stack trace
 * (and an optional message) to crash/crash.log under the app's files folder once {@link #init} has
 * named the folder, and to the Android log always. As the default uncaught-exception handler it logs
 * the crash the same way and then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final long MAX_LOG_SIZE = 512 * 1024;
    private static File logFile;
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** Names the log folder from the context; with register true also becomes the uncaught-exception handler. */
    public static synchronized void init(Context context, boolean register) {
        if (context != null && context.getFilesDir() != null) {
            logFile = new File(new File(context.getFilesDir(), "crash"), "crash.log");
        }
        if (register) {
            CrashHandler handler = getInstance();
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            if (current != handler) {
                handler.previous = current;
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex, "uncaught in thread " + (thread == null ? "?" : thread.getName()));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    public static File getLogFile() {
        return logFile;
    }

    public static void saveCrashLog(Throwable e) {
        saveCrashLog(e, null);
    }

    public static synchronized void saveCrashLog(Throwable e, String message) {
        if (e == null && message == null) {
            return;
        }
        Log.e(TAG, message == null ? String.valueOf(e) : message, e);
        File file = logFile;
        if (file == null) {
            return;
        }
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            boolean append = file.length() < MAX_LOG_SIZE;
            PrintWriter writer = new PrintWriter(new FileWriter(file, append));
            try {
                writer.println("---- " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
                if (message != null) {
                    writer.println(message);
                }
                if (e != null) {
                    e.printStackTrace(writer);
                }
            } finally {
                writer.close();
            }
        } catch (Exception ignored) {
            Log.w(TAG, "crash log not written", ignored);
        }
    }

    public static void report(Throwable e) {
        saveCrashLog(e);
    }

    public static void reportError(Throwable e) {
        saveCrashLog(e);
    }

    public static void reportException(Throwable e) {
        saveCrashLog(e);
    }

    public static void logException(Throwable e) {
        saveCrashLog(e);
    }

    public static void handleException(Throwable e) {
        saveCrashLog(e);
    }
}
