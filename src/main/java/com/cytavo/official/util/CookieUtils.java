/*
 * Writes cookie records into the WebView CookieManager one by one. Each goes in as a "name=value;
 * path=..." string keyed by its domain. A flush then writes the store, and clearing removes every
 * cookie and flushes too.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.cytavo.official.bean.Cookie;

import java.util.List;

/**
 * 网页 Cookie：把服务端下发并缓存的登录 Cookie 写入 WebView，退出登录时清除。
 */
public class CookieUtils {

    /** 把缓存的 Cookie 写入 WebView 的 CookieManager */
    public static void setCookies(Context context, List<Cookie> cookies) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // Entries without a domain or name are skipped, and a null value becomes an empty
                // one; e.g. name sid, value null and path / give "sid=; path=/".
                if (cookie == null || cookie.domain == null || cookie.name == null) {
                    continue;
                }
                StringBuilder value = new StringBuilder(cookie.name).append('=')
                        .append(cookie.value == null ? "" : cookie.value);
                if (cookie.path != null) {
                    value.append("; path=").append(cookie.path);
                }
                manager.setCookie(cookie.domain, value.toString());
            }
        }
        manager.flush();
    }

    public static void syncCookies(Context context, List<Cookie> cookies) {
        setCookies(context, cookies);
    }

    /** 把 WebView 内存中的 Cookie 写入存储 */
    public static void syncCookie(Context context) {
        CookieManager.getInstance().flush();
    }

    public static void saveCookies(Context context) {
        syncCookie(context);
    }

    public static void clearCookies(Context context) {
        CookieManager manager = CookieManager.getInstance();
        // With the null callback, no notice arrives when removal completes.
        manager.removeAllCookies(null);
        manager.flush();
    }
}
