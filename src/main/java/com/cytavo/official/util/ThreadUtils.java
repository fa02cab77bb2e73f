/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and starts new ones when
 * none are free; execute and runInBackground are identical.
 */
package com.cytavo.official.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：数据库读写等耗时工作离开主线程执行。
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }
}
