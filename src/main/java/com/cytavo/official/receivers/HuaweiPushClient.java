/*
 * Connects to Huawei Mobile Services push through a HuaweiApiClient that is built on the first
 * start and reused afterwards. Once connected, it enables normal messages and requests a token. A
 * suspended connection reconnects, and a user-resolvable failure is shown to the user from the
 * main thread. The token result is only logged here; HuaweiPushReceiver.onToken is the path that
 * forwards a token to PushMessageHandler. The context from the latest start is shared with the
 * callbacks.
 */
package com.cytavo.official.receivers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

public class HuaweiPushClient extends BasePushReceiver {

    /**
     * Request code passed to resolveError, so the Activity can match the result of the resolution
     * dialog.
     */
    public static final int RESOLVE_REQUEST_CODE = 1000;
    String logTag = "huaweipush";
    HuaweiApiClient apiClient;
    Context context;

    public HuaweiPushClient(String name) {
        super(name);
    }

    @Override
    protected void start(Context context) {
        this.context = context;
        // The client and its callbacks are built only on the first start; later calls only
        // reconnect.
        if(apiClient==null){
            apiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            // HuaweiApiClient 连接成功，获取push token
                            Log.i(logTag,"HuaweiApiClient 连接成功");
                            HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(apiClient, true);
                            fetchToken();
                        }

                        @Override
                        public void onConnectionSuspended(int errorCode) {
                            // HuaweiApiClient断开连接时重新连接
                            if(HuaweiPushClient.this.context!=null){
                                // context is set by start and stop does not clear it, so after any
                                // start a suspension always triggers a reconnect.
                                apiClient.connect();
                            }
                            Log.i(logTag,"HuaweiApiClient 连接断开");
                        }
                    })
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.i(logTag,"HuaweiApiClient连接失败，错误码："+result.getErrorCode());
                            if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                                final int errorCode = result.getErrorCode();
                                // resolveError shows UI, so it is posted to the main looper. The
                                // cast requires that start was given an Activity rather than an
                                // application context.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HuaweiApiAvailability.getInstance().resolveError((Activity) HuaweiPushClient.this.context,
                                                errorCode, RESOLVE_REQUEST_CODE);
                                    }
                                });
                            }
                        }
                    })
                    .build();
        }

        // Skips connect while a connection is in progress or open, so repeated start calls do not
        // stack attempts.
        if (!apiClient.isConnecting() && !apiClient.isConnected()){
            // 开启连接
            apiClient.connect();
        }
    }
    /**
     * 异步接口获取token
     */
    private void fetchToken() {
        // If called while disconnected, it starts a connection and returns; onConnected then calls
        // fetchToken again.
        if (!apiClient.isConnected()){
            Log.i(logTag,"获取token失败，原因：HuaweiApiClient未连接");
            apiClient.connect();
            return;
        }
        Log.i(logTag,"异步接口获取push token");
        HuaweiPush.HuaweiPushApi.getToken(apiClient).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult tokenResult) {
                Log.i(logTag,tokenResult.toString()+"异步接口获取push token 成功"+tokenResult.getTokenRes().getToken());
            }
        });
    }

    @Override
    protected void stop(Context context) {
        // stop must follow start, since apiClient is created only there.
        apiClient.disconnect();
    }
}
