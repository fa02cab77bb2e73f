// Stand-in for HMS push's HuaweiPush (Huawei Mobile Services cannot be reached here). getToken() on a connected
// client hands back a token (kept in the app's preferences) both to its callback and, as the broadcast the
// service sends, to the app's PushReceiver; deliverMessage() hands a message it is given (by a test) to it.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.UUID;

public class HuaweiPush {
    public static final Api<Void> PUSH_API = new Api<>("HuaweiPush.API");

    public static class HuaweiPushApi {
        private static volatile boolean receiveNormalMsg = true;

        public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
            receiveNormalMsg = enable;
        }

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) return new PendingResult<>(new TokenResult(null));
            Context context = client.getContext();
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
            String token = sp.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            Intent i = intent(context, PushReceiver.ACTION_TOKEN);
            i.putExtra("device_token", token);
            i.putExtra("belongId", "1");
            context.sendBroadcast(i);
            return new PendingResult<>(new TokenResult(new TokenResp(token)));
        }

        /** Hands a pass-through message to the app's PushReceiver unless normal messages are off. */
        public static boolean deliverMessage(Context context, byte[] msg) {
            if (!receiveNormalMsg) return false;
            Intent i = intent(context, PushReceiver.ACTION_MESSAGE);
            i.putExtra("msg_data", msg);
            context.sendBroadcast(i);
            return true;
        }

        private static Intent intent(Context context, String action) {
            return new Intent(action).setPackage(context.getPackageName());
        }
    }
}
