/*
 * Reports one JSON log entry to a fixed HTTPS endpoint on a background thread. send starts a
 * thread that wraps the entry in a JSONArray. buildAndSend then fills a report header with the app
 * id, the port and a secret made from both, and postJson serialises the params and posts them. A
 * server reply or a failure becomes a resultCode/desc pair handed to a callback, which for log
 * posts does nothing.
 */
package com.cmic.sso.sdk.log;

import android.content.Context;

import com.cmic.sso.sdk.request.callback.RequestCallback;
import com.cmic.sso.sdk.request.params.LogReportParams;
import com.cmic.sso.sdk.request.params.RequestParams;
import com.cmic.sso.sdk.utils.AppIdUtils;
import com.cmic.sso.sdk.utils.CryptoUtils;
import com.cmic.sso.sdk.utils.EncodeUtils;
import com.cmic.sso.sdk.utils.HttpRequester;
import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.PortUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSender {
    private Context context;

    /**
     * Returns at once. Each call starts its own new thread for the post, so the caller never waits
     * on the network, but log.toString() still runs on the caller's thread.
     */
    public void send(final Context context, final JSONObject log) {
        this.context = context;
        LogUtils.log("SendLog", "log =====" + log.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                postLog(context, log);
            }
        }).start();
    }

    /**
     * 提交log
     *
     * @param context
     * @param logObj
     */
    private void postLog(Context context, JSONObject logObj) {
        // The report body carries a list, so a single entry is sent as an array of length one.
        JSONArray array = new JSONArray();
        array.put(logObj);
        // The callback body is empty, so the outcome of a log post is discarded.
        buildAndSend(context, array, new RequestCallback() {
            @Override
            public void onResult(String resultCode, String desc, JSONObject obj) {
            }
        });
    }

    private static void buildAndSend(Context context, JSONArray logs, RequestCallback callback) {
        LogReportParams args = new LogReportParams();
        LogReportParams.Body body = new LogReportParams.Body();
        LogReportParams.Header header = new LogReportParams.Header();
        header.setAppId(AppIdUtils.getAppId());
        header.setPort(PortUtils.getPort());
        String appId = header.getAppId();
        String port = header.getPort();
        // The secret is derived from the header's own values: appId "A" and port "P" give the
        // bytes of "A@P", which are encrypted with the context-bound crypto instance and then
        // encoded to text on the next line.
        byte[] secret = CryptoUtils.getInstance(context).encrypt((appId + "@" + port).getBytes());
        header.setSecret(EncodeUtils.encode(secret));
        // A null list is replaced by an empty array, so the body always carries a logs value.
        if (logs == null) {
            logs = new JSONArray();
        }
        body.setLogs(logs);
        args.setBody(body);
        args.setHeader(header);
        String url = "https://wap.cmpassport.com:8443/log/logReport";
        // Posts with the useMRBO flag set to false.
        postJson(url, args, false, callback);
    }

    public static <T extends RequestParams> void postJson(final String url, T arg, boolean useMRBO,
                                                          final RequestCallback callback) {
        // This string is only used for the log line below; the request serialises the params
        // again.
        String params = arg.toJson().toString();
        LogUtils.log("SendLog", "request https url : " + url + ">>>>>>> PARAMS : " + params);
        HttpRequester requester = new HttpRequester();
        requester.request(url, arg.toJson().toString(), useMRBO, new HttpRequester.Callback() {
            @Override
            public void onSuccess(String jsonStr) {
                LogUtils.log("SendLog", "request success" +
                        " , url : " + url + ">>>>" + "result : " + jsonStr);
                try {
                    // The reply must be a JSON object; a missing resultCode or desc comes back
                    // from optString as an empty string.
                    JSONObject obj = new JSONObject(jsonStr);

                    String code = obj.optString("resultCode");
                    String desc = obj.optString("desc");
                    callback.onResult(code, desc, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    String code = "102223";
                    String msg = "数据解析异常";

                    onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Puts code and msg into a JSON object, so a failure reaches the callback in the
                // same shape as a server reply.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("resultCode", code);
                    obj.put("desc", msg);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                LogUtils.log("SendLog", "request failed" +
                        " , url : " + url + ">>>>>" + "errorMsg : " + obj.toString());
                if (callback != null) {
                    callback.onResult(code, msg, obj);
                }
            }
        }, "POST", "");
    }
}
