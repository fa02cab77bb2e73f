package com.cytavo.official.log;

/** Older name of the crash log; writes through {@link CrashHandler}. */
public class CrashLogger {

    public static void saveCrashLog(Throwable e) {
        CrashHandler.saveCrashLog(e);
    }
}
