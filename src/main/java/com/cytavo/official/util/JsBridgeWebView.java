package com.cytavo.official.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与应用之间的消息桥。页面加载完成后注入 window.WebViewJavascriptBridge（就绪时派发
 * WebViewJavascriptBridgeReady 事件）：页面用 callHandler(name, data, callback) 调用应用注册的处理器，
 * 应用用 {@link #callHandler} 调用页面用 registerHandler 注册的处理器。
 * 消息为 JSON：{handlerName, data, callbackId} 或 {responseId, responseData}。
 */
public class JsBridgeWebView extends WebViewClient {

    public interface ResponseCallback {
        void onResponse(Object data);
    }

    public interface MessageHandler {
        void handle(Object data, ResponseCallback callback);
    }

    private static final String BOOTSTRAP = "(function(){if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._receive)return;"
            + "var cbs={},hs={},seq=0;"
            + "function post(m){window.AndroidBridge.postMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,h){hs[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};if(cb){var id='js_'+(++seq);cbs[id]=cb;m.callbackId=id;}post(m);},"
            + "send:function(d,cb){this.callHandler(null,d,cb);},"
            + "_receive:function(m){if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=hs[m.handlerName];var r=m.callbackId?function(x){post({responseId:m.callbackId,responseData:x});}:function(){};"
            + "if(h)h(m.data,r);else r(null);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final WebView webView;
    private final MessageHandler defaultHandler;
    private final Map<String, MessageHandler> handlers = new HashMap<String, MessageHandler>();
    private final Map<String, ResponseCallback> callbacks = new HashMap<String, ResponseCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int sequence;
    /** 页面桥接就绪前发出的消息，就绪后依次送出 */
    private List<JSONObject> pending = new ArrayList<JSONObject>();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public JsBridgeWebView(WebView webView, MessageHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Receiver(), "AndroidBridge");
    }

    public void registerHandler(String name, MessageHandler handler) {
        handlers.put(name, handler);
    }

    public void send(Object data, ResponseCallback callback) {
        callHandler(null, data, callback);
    }

    /** 调用页面注册的处理器，页面的回应经 callback 返回（主线程） */
    public void callHandler(String name, Object data, ResponseCallback callback) {
        try {
            JSONObject msg = new JSONObject();
            if (name != null) {
                msg.put("handlerName", name);
            }
            msg.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                String id = "native_" + (++sequence);
                callbacks.put(id, callback);
                msg.put("callbackId", id);
            }
            dispatch(msg);
        } catch (JSONException e) {
            LogUtil.logError("JsBridge", e.toString());
        }
    }

    private void dispatch(final JSONObject msg) {
        if (pending != null) {
            pending.add(msg);
            return;
        }
        final String script = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._receive(" + msg.toString().replace("%", "%25") + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (pending == null) {
            pending = new ArrayList<JSONObject>();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl("javascript:" + BOOTSTRAP);
        List<JSONObject> queued = pending;
        pending = null;
        if (queued != null) {
            for (JSONObject msg : queued) {
                dispatch(msg);
            }
        }
        super.onPageFinished(view, url);
    }

    private void onMessage(String json) throws JSONException {
        JSONObject msg = new JSONObject(json);
        if (msg.has("responseId")) {
            ResponseCallback cb = callbacks.remove(msg.getString("responseId"));
            if (cb != null) {
                cb.onResponse(msg.isNull("responseData") ? null : msg.get("responseData"));
            }
            return;
        }
        final String callbackId = msg.optString("callbackId", null);
        ResponseCallback reply = new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                if (callbackId == null) {
                    return;
                }
                try {
                    JSONObject r = new JSONObject();
                    r.put("responseId", callbackId);
                    r.put("responseData", data == null ? JSONObject.NULL : data);
                    dispatch(r);
                } catch (JSONException e) {
                    LogUtil.logError("JsBridge", e.toString());
                }
            }
        };
        MessageHandler handler = handlers.get(msg.optString("handlerName", ""));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handle(msg.isNull("data") ? null : msg.opt("data"), reply);
        }
    }

    private class Receiver {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onMessage(json);
                    } catch (JSONException e) {
                        LogUtil.logError("JsBridge", "bad message: " + json);
                    }
                }
            });
        }
    }
}
