/*
 * Tracks whether any activity of the app is started by counting activity start and stop callbacks,
 * and tells one optional listener when the count leaves zero or returns to it. getInstance creates
 * the single instance and registers it with the Application only on first use.
 */
package com.cytavo.official;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static ForegroundTracker instance;
    /**
     * Counts activities started but not yet stopped. Example: A starts (1, onForeground), B starts
     * (2), A stops (1, no call), B stops (0, onBackground).
     */
    private int foregroundCount = 0;
    private boolean foreground = false;
    private ForegroundListener listener;

    /**
     * 获取单例，首次调用时注册生命周期回调
     */
    public static ForegroundTracker getInstance(Context context){
        if (instance == null){
            instance = new ForegroundTracker();
            ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    private ForegroundTracker(){}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (foregroundCount == 0){
            foreground = true;
            if (listener != null) listener.onForeground();
        }
        foregroundCount ++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundCount --;
        if (foregroundCount == 0){
            foreground = false;
            if (listener != null) listener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void setListener(ForegroundListener listener){
        // Only one listener is held: a new call replaces the previous one, and null stops
        // notifications.
        this.listener = listener;
    }

    public boolean isForeground(){
        return foreground;
    }

    public boolean isBackground(){
        return !foreground;
    }

    public interface ForegroundListener{
        void onForeground();
        void onBackground();
    }
}
