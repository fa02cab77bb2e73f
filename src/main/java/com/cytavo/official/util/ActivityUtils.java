/*
 * Wraps overridePendingTransition for fade animations and, on teardown, detaches background
 * drawables from a window's views. The aliases of afterStartActivity and onActivityFinish only
 * forward to them, and the dp helpers forward to DensityUtil.dip2px.
 */
package com.cytavo.official.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.official.chat.R;

/**
 * 页面切换动画与页面的收尾工作。搜索等浮层页面淡入打开、淡出关闭。
 */
public class ActivityUtils {

    /** 刚 startActivity 之后调用：新页面淡入 */
    public static void afterStartActivity(Activity activity) {
        // Must follow startActivity directly, because the transition pair applies to the switch
        // just requested. Here the new page fades in and the old one gets no animation.
        activity.overridePendingTransition(R.anim.fade_in, 0);
    }

    public static void animateIn(Activity activity) {
        afterStartActivity(activity);
    }

    public static void applyEnterAnimation(Activity activity) {
        afterStartActivity(activity);
    }

    public static void applyOpenTransition(Activity activity) {
        afterStartActivity(activity);
    }

    public static void applyTransition(Activity activity) {
        afterStartActivity(activity);
    }

    /** finish() 之后调用：当前页面淡出 */
    public static void onActivityFinish(Activity activity) {
        activity.overridePendingTransition(0, R.anim.fade_out);
    }

    public static void animateOut(Activity activity) {
        onActivityFinish(activity);
    }

    /** 打开新页面的同时关闭本页 */
    public static void finishAnimated(Activity activity) {
        activity.finish();
        // Called after finish so the pair animates this close: fade_in for the page that comes
        // back, fade_out for this one.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** 页面销毁时解除视图树中图片与视图的引用 */
    public static void cleanUp(Activity activity) {
        // With no window the root is null, and unbindDrawables returns at once.
        View root = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        unbindDrawables(root);
    }

    private static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable bg = view.getBackground();
        if (bg != null) {
            // A drawable keeps its view as its callback; clearing it lets the view be freed even
            // if the drawable lives on. Children are walked depth-first, and only backgrounds are
            // cleared.
            bg.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
