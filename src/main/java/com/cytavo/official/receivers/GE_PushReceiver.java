/*
 * Receives broadcasts whose extras carry an integer "action" and hands them to PushMessageHandler.
 * Action 10001 brings a byte payload that is decoded and dispatched as a push message. Action
 * 10002 brings a client id that is registered as a GeTui token. Intents without extras and any
 * other action are ignored.
 */
package com.cytavo.official.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavo.official.util.LogUtil;

public class GE_PushReceiver extends BroadcastReceiver {
  
  private Context context;

  @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    try {
                        // Decodes with the platform default charset. Any exception from parsing or
                        // dispatch goes to the crash log instead of escaping the receiver.
                        String data = new String(payload);
                        LogUtil.logGeTui("PushConsts.GET_MSG_DATA:" + data);
        PushMessageHandler.getInstance(context).onMessageReceived(data);
        
                    } catch (Exception e) {
                        com.cytavo.official.log.CrashHandler.saveCrashLog(e);
                    }

                }

                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogUtil.logGeTui("PushConsts.GET_CLIENTID:" + cid);
                // An empty or missing id ends processing, so PushMessageHandler never receives a
                // blank client id from here.
                if (TextUtils.isEmpty(cid)) {
                    return;
                }
                
                PushMessageHandler.getInstance(context).updateClientId(cid, PushMessageHandler.GETUI_TYPE);
                break;
            default:
                break;
        }
    }
}
