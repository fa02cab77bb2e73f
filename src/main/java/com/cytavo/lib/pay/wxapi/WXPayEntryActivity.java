/*
 * Receives the payment result that the WeChat app sends back after a pay request and passes it to
 * the rest of the app. onCreate and onNewIntent hand each incoming Intent to an IWXAPI built from
 * the WX_APP_ID manifest meta-data, and that API calls back onReq or onResp on this activity.
 * onResp posts a PayResultEvent on the default EventBus for pay-type responses and always closes
 * the activity, so the activity stays open only long enough to relay one result.
 */
package com.cytavo.lib.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import payment.result.event.bean.PayResultEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    /**
     * Reads a string from the application's manifest meta-data. It returns null when the key is
     * absent or when the package lookup throws NameNotFoundException.
     */
    private String getMetaData(String key) {
        ApplicationInfo appInfo;
        String value = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
            Log.d(TAG, "getMetaData:" + value);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getMetaData("WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that later getIntent calls see this delivery rather than
        // the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode + ",errStr = " + baseResp.errStr
                + ",transaction=" + baseResp.transaction + ",openId=" + baseResp.openId);
        // Only pay responses produce an event; every other response type just closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultEvent resultEvent = new PayResultEvent();
            resultEvent.errCode = baseResp.errCode;
            resultEvent.errStr = baseResp.errStr;
            EventBus.getDefault().post(resultEvent);
        }
        finish();
    }
}
