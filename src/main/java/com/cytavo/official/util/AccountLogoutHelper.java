/*
 * Tears down a signed-in session and returns the app to the identity screen. logout first cancels
 * pending network work and live connections. It then resets login preferences, clears stored user
 * data, push handling, caches and cookies, and starts IdentityActivity in a fresh task. The server
 * logout request is sent last. clearSessionData is a lighter path: it only closes activities,
 * drops the socket and posts an event, leaving preferences and stored data as they are.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.avchat.AVChatManager;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.login.IdentityActivity;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.eventbus.ClearProfileAndResumeMergedCountEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.receivers.PushMessageHandler;

import de.greenrobot.event.EventBus;

public class AccountLogoutHelper {

    /**
     * 退出
     */
    public static void logout(Context context, boolean finishStack) {
        // Both request queues are cancelled before anything else; the logout POST at the end is
        // issued afterwards and so is not cancelled here.
        CytavoApp.getInstance().requestQueue.cancelAllRequests();
        RequestManager.getInstance().cancelAll();
        IMManager.getInstance(context).releaseIMManager();
        SocketManager.getInstance().disconnect();
        AgentOnlineSettings.getInstance(context).resetProfileDlgTime();
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        appPreferences.setLoggedIn(false);
        appPreferences.setUid("");
        appPreferences.setMessageIsfeedhave(0);
        appPreferences.setMessageIshave(0);
        // The attention flag resets to -1 rather than 0, unlike the two message counters above.
        appPreferences.setMessageIsHasAttention(-1);
        appPreferences.setEieForType(0);
        appPreferences.setResumeOk(false);
        appPreferences.setSquareCache("");
        // Every key in the "share_name" file is dropped, not just the login values reset above.
        SharedPreferences appPre = context.getSharedPreferences(
                "share_name", Context.MODE_PRIVATE);
        // 清空共享偏好
        appPre.edit().clear().apply();

        // 清空用户信息
        StorageUtils.currentUser = null;

        // 清除个人信息在内存中映射
        DaoUtils.clearDaoSession();
        DatabaseManager dbm = new DatabaseManager(context);
        dbm.getUserDao().clearUser();// 清理表数据

        // 停止接收并处理个推消息
        PushMessageHandler.getInstance(context).stop();

        // 清空数据缓存
        DataCacheManager.getInstance(context).clearDataCache();

        // 退出时关闭音视频通道
        AVChatManager.getInstance(context.getApplicationContext()).logout2();
        // 清楚Cookie信息
        CookieUtils.clearCookies(context.getApplicationContext());

        // 关闭自己，回到登录页面
        Intent intentclear = new Intent(context, IdentityActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before IdentityActivity
        // starts, and NEW_TASK also lets a non-Activity context make this call.
        intentclear.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intentclear);
        // When finishStack is true, activities tracked by ActivityStack are also finished
        // explicitly, after the identity screen has been launched.
        if (finishStack) {
            ActivityStack.getInstance().finishAllActivities();
        }
        // The server is told last, with no body and a callback that adds no handling of its own.
        HttpManager.getInstance().post(ApiUrls.logoutUrl, null, BaseResp.class, new ResponseCallback<BaseResp>() {
        });
    }

    /**
     * Finishes all activities tracked by ActivityStack and disconnects the socket, then posts
     * ClearProfileAndResumeMergedCountEvent on the default EventBus for its subscribers. Login
     * preferences, cookies and stored data are left untouched.
     */
    public static void clearSessionData() {
        ActivityStack.getInstance().finishAllActivities();
        SocketManager.getInstance().disconnect();
        EventBus.getDefault().post(new ClearProfileAndResumeMergedCountEvent());
    }
}
