/*
 * Receives Huawei push SDK callbacks. A new token is forwarded to PushMessageHandler as the Huawei
 * client id. A pass-through message is decoded as UTF-8 and dispatched like other push messages.
 * Notification events and push state are only logged.
 */
package com.cytavo.official.receivers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {

        Log.e("huaweipush", token);
        String belongId = extras.getString("belongId");
        Log.e("huaweipush","获取token和belongId成功，token = " + token + ",belongId = " + belongId);
        // An empty token ends processing; updateClientId also ignores a token unless the active
        // client is named huawei.
        if (TextUtils.isEmpty(token)){
            return;
        }
        PushMessageHandler.getInstance(context).updateClientId(token,PushMessageHandler.HUAWEI_TYPE);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            Log.e("huaweipush","收到一条Push消息： " + new String(msg, "UTF-8"));
            String data = new String(msg, "UTF-8");
            PushMessageHandler.getInstance(context).onMessageReceived(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false after handling; decode or dispatch failures are printed and swallowed.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.i("huaweipush","收到通知栏消息点击事件");
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // Defaults to 0 when the extras carry no notification id.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i("huaweipush","收到通知栏消息点击事件,notifyId:" + notifyId);
        }
        extras.getString("pushMsg");
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.i("huaweipush","Push连接状态为:" + pushState);
    }
}
