/*
 * Gathers static helpers for network checks through ConnectivityManager, version and device
 * queries, hint sizing, and opening operational links. openLink is the hub that the page and
 * redirect aliases and openNativePage pass through: it routes H5 links to the built-in browser and
 * other links to the splash screen, starts the page, then sends a Umeng event. The other click and
 * ad trackers only send events. updateNewTag stores a per-type marker in its own preferences file.
 */
package com.cytavo.official.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.cytavo.official.ForegroundTracker;
import com.cytavo.official.common.BroadcastActions;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 应用级工具：网络状态、版本、前后台、站内链接跳转与点击统计。
 */
public class AppUtils {

    private static final String SPLASH = "com.cytavo.official.chat.launcher.SplashActivity";
    /**
     * Both targets are named by class-name string and opened with setClassName within this app's
     * package.
     */
    private static final String WEB_VIEW = "com.cytavo.official.chat.extra.WebViewActivity";

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network, so the callers report
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only for a connected network whose type is TYPE_WIFI; mobile data or a disconnected
        // Wi-Fi gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty version name if the package can't be found.
            return "";
        }
    }

    /** 手机品牌，用于选择推送通道 */
    public static String getDeviceBrand(Context context) {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static boolean isAppForeground(Context context) {
        return ForegroundTracker.getInstance(context).isForeground();
    }

    /** 统计事件的公共参数 */
    public static Map<String, String> getEventParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("model", String.valueOf(Build.MODEL));
        // The map is built fresh on each call, and the date is the current day in yyyy-MM-dd form.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        return params;
    }

    /** 输入框提示文字，字号单位 dp */
    public static void setHintText(EditText editText, String hint, int textSizeDp) {
        SpannableString span = new SpannableString(hint);
        // The true flag makes the size count as dp, and the span covers the whole hint. E.g. size
        // 14 renders the hint at 14dp whatever the field's own text size is.
        span.setSpan(new AbsoluteSizeSpan(textSizeDp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }

    public static void setupEditText(EditText editText, String hint, int textSizeDp) {
        setHintText(editText, hint, textSizeDp);
    }

    private static void start(Context context, Intent intent) {
        // Outside an Activity, a new task is required to start a page.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing target is only logged, so callers such as openLink carry on and still
            // record the click.
            LogUtil.logError("AppUtils", "no page for " + intent);
        }
    }

    /**
     * 打开运营位链接：H5 在内置浏览器中打开，否则作为站内链接交给启动页解析。
     * 同时记录一次点击。
     */
    public static void openLink(Context context, boolean isH5, String url, Object id) {
        // A null or empty url opens nothing and records no click.
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent();
        if (isH5) {
            intent.setClassName(context, WEB_VIEW);
            intent.putExtra("url", url);
            intent.putExtra("hasShareBtn", true);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The url travels as the intent's data with ACTION_VIEW, for the splash screen to
            // parse.
            intent.setClassName(context, SPLASH);
        }
        start(context, intent);
        Map<String, String> params = new HashMap<String, String>();
        // The id is stringified, so a null id is sent as "null".
        params.put("id", String.valueOf(id));
        params.put("url", url);
        MobclickAgent.onEvent(context, "link_click", params);
    }

    public static void openPage(Context context, boolean isH5, String url, Object id) {
        openLink(context, isH5, url, id);
    }

    public static void openRedirect(Context context, boolean isH5, String url, Object id) {
        openLink(context, isH5, url, id);
    }

    /** 打开运营位指定的站内页面 */
    public static void openNativePage(Context context, int type, int pageId, Object source) {
        // E.g. type 2 and pageId 15 build COMMAND_PREFIX + "page?type=2&pageId=15", which is
        // opened as a non-H5 link with id "15".
        openLink(context, false, BroadcastActions.COMMAND_PREFIX + "page?type=" + type + "&pageId=" + pageId,
                String.valueOf(pageId));
    }

    /** 统计一次点击 */
    public static void recordClick(Context context, int type, int code, Object source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("code", String.valueOf(code));
        MobclickAgent.onEvent(context, "item_click", params);
    }

    public static void trackAdClick(Context context, boolean isH5, String pageId, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("h5", String.valueOf(isH5));
        params.put("pageId", String.valueOf(pageId));
        params.put("id", String.valueOf(id));
        MobclickAgent.onEvent(context, "ad_click", params);
    }

    /**
     * 记下某类推送有新内容（红点），flag 0 表示在前台收到、1 表示在后台收到。
     */
    public static void updateNewTag(Context context, int type, Object tag, int flag, Object source) {
        SharedPreferences sp = context.getSharedPreferences("push_new_tag", Context.MODE_PRIVATE);
        // Keys are per type and overwrite earlier values: type 3, tag 12 and flag 1 store tag_3 =
        // "12" and flag_3 = 1.
        sp.edit().putString("tag_" + type, String.valueOf(tag)).putInt("flag_" + type, flag).apply();
    }
}
