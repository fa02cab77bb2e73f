// Stand-in for the Getui push SDK's PushManager (the Getui push service cannot be reached here). initialize()
// hands the app a client id (kept in the app's preferences) and deliverPayload() hands a message it is given
// (by a test) to the app's receiver, both as the broadcast the SDK sends: action ACTION, int extra "action"
// 10001 with byte[] "payload", or 10002 with String "clientid".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private static final PushManager instance = new PushManager();
    private boolean running;
    private Class<?> userService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userPushService) {
        userService = userPushService;
        running = true;
        Intent i = intent(context, GET_CLIENTID);
        i.putExtra("clientid", getClientid(context));
        context.sendBroadcast(i);
    }

    public void stopService(Context context) {
        running = false;
    }

    public String getClientid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        return cid;
    }

    /** Hands a pass-through message to the app's receiver while push is on; returns whether it was sent. */
    public boolean deliverPayload(Context context, byte[] payload) {
        if (!running) return false;
        Intent i = intent(context, GET_MSG_DATA);
        i.putExtra("payload", payload);
        context.sendBroadcast(i);
        return true;
    }

    private static Intent intent(Context context, int action) {
        Intent i = new Intent(ACTION).setPackage(context.getPackageName());
        i.putExtra("action", action);
        return i;
    }
}
