/*
 * Closes pages on exit. finishAffinity ends the given activity and those beneath it in its task
 * with the same affinity; closeAll also finishes every page ActivityStack tracks.
 */
package com.cytavo.official.util;

import android.app.Activity;

import com.cytavo.official.ActivityStack;

/**
 * 退出应用：关闭当前任务中的所有页面。
 */
public class AppExitHelper {

    /**
     * @param closeAll 为 true 时连同应用记录的其他页面一起关闭
     */
    public static void exit(Activity activity, boolean closeAll) {
        if (closeAll) {
            ActivityStack.getInstance().finishAllActivities();
        }
        activity.finishAffinity();
    }
}
