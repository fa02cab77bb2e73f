// Stand-in for the Xiaomi push SDK's MiPushClient (the Xiaomi push service cannot be reached here).
// registerPush() hands the app a registration id (kept in the app's preferences) as a "register" command
// result; deliverMessage() hands a message it is given (by a test) to the app's PushMessageReceiver. Both go
// out as broadcasts with action PushMessageReceiver.ACTION.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static volatile boolean registered;

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", regId).apply();
        }
        registered = true;
        Logger.log("registerPush appId=" + appId);
        send(context, PushMessageReceiver.COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null));
    }

    public static void unregisterPush(Context context) {
        registered = false;
        Logger.log("unregisterPush");
    }

    /**
     * Hands a message to the app's receiver as PASS_THROUGH, NOTIFICATION_ARRIVED or NOTIFICATION_CLICKED
     * (constants of PushMessageReceiver) while registered; returns whether it was sent.
     */
    public static boolean deliverMessage(Context context, MiPushMessage message, int type) {
        if (!registered) return false;
        send(context, type, message);
        return true;
    }

    private static void send(Context context, int type, Serializable payload) {
        Intent i = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        i.putExtra("message_type", type);
        i.putExtra("key_message", payload);
        context.sendBroadcast(i);
    }
}
