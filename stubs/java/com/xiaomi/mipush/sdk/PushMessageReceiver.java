// Stand-in for the Xiaomi push SDK's PushMessageReceiver (the Xiaomi push service cannot be reached here): a
// BroadcastReceiver for the broadcasts MiPushClient sends (action ACTION), passing each to the matching method.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final int PASS_THROUGH = 1;
    public static final int NOTIFICATION_ARRIVED = 2;
    public static final int NOTIFICATION_CLICKED = 3;
    static final int COMMAND = 4;

    /**
     * Each callback runs right inside onReceive, normally on the main thread, whereas the Xiaomi
     * SDK runs these callbacks off the UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra("key_message");
        switch (intent.getIntExtra("message_type", 0)) {
            case PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) payload);
                break;
            case NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) payload);
                break;
            case NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) payload);
                break;
            case COMMAND:
                onCommandResult(context, (MiPushCommandMessage) payload);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
