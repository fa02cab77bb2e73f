/*
 * This class routes the app's HTTP calls through two Volley queues: volleyQueue for JSON requests
 * and fileQueue for multipart uploads. The JSON path serializes the payload with Gson and adds a
 * timestamp and a signature over the sorted key/value pairs. It then picks an array or object
 * request by RequestOptions.responseType and reports outcomes through HttpCallback start,
 * no-network, success, error and finish messages. The legacy paths report to ResponseListener and
 * hand results to a cached thread pool. Failures are sent to HttpErrorReporter and counted with
 * MobclickAgent, and JSON requests are remembered per Context in a weak map.
 */
package com.cytavo.official.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SendHttpErrorBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.notify.HttpErrorReporter;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.CheckCodeHandler;
import com.cytavo.official.util.Encode;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络访问组件，单例模式，所有网络请求均由volley队列来执行。
 */
public class RequestManager {
    /**
     * This is the application context from getInstance. It is used for network checks, toasts,
     * resources, analytics and signing. A caller's Context only keys requestsByContext, supplies
     * the class stored in RequestParams and goes to CheckCodeHandler.
     */
    private Context context;

    private RequestQueue volleyQueue;
    private RequestQueue fileQueue; //文件上传队列
    /**
     * The WeakHashMap lets an entry go once its Context is no longer strongly held, and each
     * WeakReference lets a finished request be collected. Code must lock the map itself, as both
     * JSON senders do.
     */
    private final Map<Context, List<WeakReference<Request<?>>>> requestsByContext; //按Context记录已发出的请求

    /**
     * This is a cached pool: threads are made on demand and reused. It runs
     * ResponseListener.onResult2 only, away from Volley's delivery thread.
     */
    private ExecutorService executor;

    /**
     * Public and mutable. getInstance sets it on first use.
     */
    public static RequestManager instance;

    /** Matches every request, for cancelAll. */
    private static final RequestQueue.RequestFilter ALL = new RequestQueue.RequestFilter() {
        @Override
        public boolean apply(Request<?> request) {
            return true;
        }
    };

    private RequestManager (Context context) {
        this.context = context;
        volleyQueue = Volley.newRequestQueue(context, new MultiPartStack());
        // Each queue has its own dispatcher threads. Long uploads on fileQueue therefore do not
        // occupy the network threads of volleyQueue. Both queues are started by
        // Volley.newRequestQueue with MultiPartStack as the HTTP stack.
        fileQueue = Volley.newRequestQueue(context, new MultiPartStack());
        requestsByContext = new WeakHashMap<Context, List<WeakReference<Request<?>>>>();
        executor = Executors.newCachedThreadPool();

        File cacheDir = new File(context.getCacheDir(), "volley");
        // This wipes the files under the app cache's "volley" directory once at startup. That is
        // the same directory as the queues' own disk cache. The null listener means nothing is
        // notified when clearing ends.
        volleyQueue.add(new ClearCacheRequest(new DiskBasedCache(cacheDir), null));
    }

    /**
     * Builds the single instance lazily on the application context from CytavoApp.
     */
    public static RequestManager getInstance() {
        // Creation is lazy, on the first call. CytavoApp.getInstance() must already return the
        // application object by then.
        if (instance == null) {
            instance = new RequestManager(CytavoApp.getInstance());
        }
        return instance;
    }

    /**
     * Method codes follow Volley's Request.Method: 1 is POST and 0 is GET. These overloads pass a
     * null tag unless their name ends in WithTag.
     */
    public <T> void postRequest(String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        sendRequest(null, 1, url, payload, responseClass, options, context, callback);
    }

    public <T> void postRequestWithTag(Object tag, String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        sendRequest(tag, 1, url, payload, responseClass, options, context, callback);
    }

    /** Other names of postRequest that callers use. */
    public <T> void request(String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        sendRequest(null, 1, url, payload, responseClass, options, context, callback);
    }

    public <T> void post(String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        sendRequest(null, 1, url, payload, responseClass, options, context, callback);
    }

    public <T> void sendRequest(String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        sendRequest(null, 1, url, payload, responseClass, options, context, callback);
    }

    public <T> void getRequest(String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        // With GET, the signed JSON is still built and handed to the request as its body.
        sendRequest(null, 0, url, payload, responseClass, options, context, callback);
    }

    public <T> void getRequestWithTag(Object tag, String url, BaseRequest payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        sendRequest(tag, 0, url, payload, responseClass, options, context, callback);
    }

    /**
     * 与服务器交互，使用volley请求
     *
     * @param url  http请求连接
     * @param context  请求的界面的上下文
     * @param callback Callback，包含请求的不同状态的回调方法
     */
    public <T> void sendRequest(Object tag, int method, String url, Object payload, Class<T> responseClass, RequestOptions options, Context context, HttpCallback<T> callback) {
        LogUtil.logDns(" request start url = " + url);
        // An empty url or a null context returns before any callback message, so the caller gets
        // neither start nor finish.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        if (options == null){
            // Default options mean object parsing, with both toast flags on.
            options = new RequestOptions();
        }
        final Type responseType = options.responseType;

        RequestParams params = new RequestParams();
        params.url = url;
        params.method = method;
        // params.responseClass gets the class of the caller's Context, not the responseClass
        // argument.
        params.responseClass = context.getClass();
        params.options = options;
        params.payload = payload;

        // callback must be non-null. Start is sent before the network check, and the no-network,
        // error and response paths each end with sendFinishMessage.
        callback.sendStartMessage();

        // Connectivity is checked on the application context. When offline the order is no-net,
        // then finish, then a toast only if both flags are set and this runs on the main thread.
        if (AppUtils.isNetworkAvailable(this.context) == false) {
            callback.sendNoNetMessage();
            callback.sendFinishMessage();
            if (options.showToast && options.showNetErrorToast && isMainThread()){
                ToastFactory.showToast(this.context, this.context.getString(R.string.network_error));
            }
            return;
        }

        // A null payload yields a null body. Otherwise the body carries the extra _s and _sig
        // fields.
        String requestJson = serializeToSignedJson(payload);

        Request request;
        // Both request kinds share this listener. A null error skips the reporting but still sends
        // error and then finish to the callback.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(null != error) {
                    // 自定义错误上报
                    SendHttpErrorBean.HttpErrorBean httpErrorBean = new SendHttpErrorBean.HttpErrorBean();
                    httpErrorBean.apiUrl = url;
                    httpErrorBean.setTime();
                    httpErrorBean.setNetWork(RequestManager.this.context);
                    httpErrorBean.option = "volley";
                    if (null != error.networkResponse) {
                        httpErrorBean.httpStateCode = String.valueOf(error.networkResponse.statusCode);
                        if (null != error.getMessage()) {
                            httpErrorBean.httpErrorMessage = error.getMessage();
                        }
                    }
                    // This runs after the status-code branch, so a non-empty localized message
                    // always overrides getMessage().
                    if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                        httpErrorBean.httpErrorMessage = error.getLocalizedMessage();
                    }
                    HttpErrorReporter.getInstance(RequestManager.this.context).reportError(httpErrorBean);

                    // 统计sdk错误上报
                    HashMap<String, String> number = new HashMap<String, String>();
                    // With url "/a" and networkResponse.statusCode of 404 the event value is "/a___httpcode
                    // + 404"; without networkResponse it stays "/a__".
                    String msg = url + "__";
                    if (null != error.networkResponse) {
                        msg += "_httpcode + " + error.networkResponse.statusCode;
                    }
                    number.put(RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), msg);
                    MobclickAgent.onEvent(RequestManager.this.context,
                            RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), number);
                }
                callback.sendErrorMessage("error");
                callback.sendFinishMessage();
            }
        };

        // A non-null responseType selects array parsing, and responseClass is then ignored.
        if (responseType != null) {
            request = new JsonArrayHttpRequest(method, url, requestJson, new Response.Listener<JSONArray>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(JSONArray result) {
                    // A null array skips parsing and sends only the finish message.
                    if (result != null) {
                        try {
                            String content = result.toString();
                            @SuppressWarnings("rawtypes")
                            ArrayList responseList = JsonUtil.getGson().fromJson(content, responseType);
                            NewResponseListBean listResponse = new NewResponseListBean();
                            listResponse.responseList = responseList;
                            callback.sendSuccessArrayMessage(listResponse);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.sendErrorMessage("error");
                        }
                    }
                    callback.sendFinishMessage();
                }
            }, errorListener);
            // The tag is set before queueing so cancelByTag can match the request.
            if (tag != null) {
                request.setTag(tag);
            }
            volleyQueue.add(request);
        } else {
            request = new JsonObjectHttpRequest(method, url, requestJson, new Response.Listener<JSONObject>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        try {
                            T bean = JsonUtil.getGson().fromJson(result.toString(), responseClass);
                            // Only BaseResponse beans get check-code and error-code handling, and
                            // both run before the success message.
                            if (bean instanceof BaseResponse) {
                                CheckCodeHandler.handleCheckCode(context, ((BaseResponse) bean).checkCode);
                                int errorCode = ((BaseResponse) bean).code;
                                CytavoApp.getInstance().handleErrorCode(errorCode);
                            }
                            callback.sendSuccessMessage(bean);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.sendErrorMessage("error");
                        }
                    }
                    callback.sendFinishMessage();
                }
            }, errorListener);
            if (tag != null) {
                request.setTag(tag);
            }
            volleyQueue.add(request);
        }

        // 放入请求集合
        synchronized (requestsByContext) {
            List<WeakReference<Request<?>>> requests = requestsByContext.get(context);
            if (requests == null) {
                requests = new LinkedList<WeakReference<Request<?>>>();
                requestsByContext.put(context, requests);
            }
            requests.add(new WeakReference<Request<?>>(request));
        }
    }

    /**
     * 旧版请求方式，结果通过ResponseListener回调
     *
     * @param requestType 请求方法
     * @param url         后台接口 url
     * @param params      提交的参数
     * @param listener    请求结果监听类
     */
    @Deprecated
    public <T> void sendLegacyRequest(int requestType,
                                 final String url,
                                 String params,
                                 final ResponseListener listener) {
        LogUtil.logDns("new request start url = " + url);
        // An empty url returns with no listener call at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When offline, only onComplete is called, without onStart2. A Native_NetError analytics
        // event is recorded with the url as its value.
        if (!AppUtils.isNetworkAvailable(context)) {
            listener.onComplete();
            HashMap<String, String> number = new HashMap<String, String>();
            number.put(this.context.getResources().getString(R.string.Native_NetError), url);
            MobclickAgent.onEvent(context, this.context.getResources().getString(R.string.Native_NetError), number);
            return;
        }
        listener.onStart2();
        // The raw params string is signed by HttpHelper.buildSignedParams, not by the Gson-based
        // signing that sendRequest uses.
        String response = HttpHelper.buildSignedParams(params, context);
        final Request<?> request;
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error ends here, so onWait and onError2 are both skipped.
                if (null == error) {
                    return;
                }
                // On failure the listener order is onWait, then onError2 with Volley's message,
                // and the error report follows both.
                listener.onWait();
                NetworkException exception = new NetworkException(error.getMessage());
                listener.onError2(exception);

                // 自定义错误上报
                SendHttpErrorBean.HttpErrorBean httpErrorBean = new SendHttpErrorBean.HttpErrorBean();
                httpErrorBean.apiUrl = url;
                httpErrorBean.setTime();
                httpErrorBean.setNetWork(RequestManager.this.context);
                httpErrorBean.option = "volley";
                if (null != error.networkResponse) {
                    httpErrorBean.httpStateCode = String.valueOf(error.networkResponse.statusCode);
                    if (null != error.getMessage()) {
                        httpErrorBean.httpErrorMessage = error.getMessage();
                    }
                }
                if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                    httpErrorBean.httpErrorMessage = error.getLocalizedMessage();
                }
                HttpErrorReporter.getInstance(RequestManager.this.context).reportError(httpErrorBean);

                // 统计sdk错误上报
                HashMap<String, String> number = new HashMap<String, String>();
                String msg = url + "__";
                if (null != error.networkResponse) {
                    msg += "_httpcode + " + error.networkResponse.statusCode;
                }
                number.put(RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), msg);
                MobclickAgent.onEvent(RequestManager.this.context, RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), number);
            }
        };
        // 执行请求，获取结果
        request = new JsonBodyStringRequest(requestType, url, response, new Response.Listener<String>() {

            @Override
            public void onResponse(String respString) {
                if (null == respString) {
                    return;
                }
                try {
                    // Check-code and error-code handling run only for a parsable response. Any
                    // exception is logged, and the raw string is still delivered.
                    BaseResponse baseResponse = JsonUtil.parseHttpResponse(respString);
                    if (baseResponse != null) {
                        CheckCodeHandler.handleCheckCode(context, baseResponse.getCheckCode());
                    }
                    if (baseResponse != null) {
                        CytavoApp.getInstance().handleErrorCode(baseResponse.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }

                // onWait runs on Volley's delivery thread, which is the main thread for a queue
                // from Volley.newRequestQueue. onResult2 runs later on the executor, so it must
                // switch threads before touching views.
                listener.onWait();
                final String callBackResult = respString ;
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        listener.onResult2(callBackResult);
                    }
                });
            }
        }, errorListener);
        volleyQueue.add(request);

        // 放入请求集合
        synchronized (requestsByContext) {
            // Legacy requests are filed under the application context, never under a screen's
            // Context.
            List<WeakReference<Request<?>>> requests = requestsByContext.get(this.context);
            if (requests == null) {
                requests = new LinkedList<WeakReference<Request<?>>>();
                requestsByContext.put(this.context, requests);
            }
            requests.add(new WeakReference<Request<?>>(request));
        }
    }
    /**
     * context must be non-null because its class is read. Unlike sendRequest there is no empty-url
     * check, and the upload is not entered into requestsByContext.
     */
    public <T> void postMultipartRequest(String url, Map<String, File> fileParams, final Map<String, String> stringParams, final Class<T> responseClass, RequestOptions options, Context context, final HttpCallback<T> callback) {
        LogUtil.logDns("new request start url = " + url);
        final RequestOptions realOptions = options != null ? options: new RequestOptions();

        RequestParams params = new RequestParams();
        params.url = url;
        params.method = 1; // must post
        params.responseClass = context.getClass();
        params.options = realOptions;

        // Start comes before the network check. When offline the sequence is no-net, finish, a
        // Native_NetError event, and then a toast under the same conditions as sendRequest.
        callback.sendStartMessage();
        if (AppUtils.isNetworkAvailable(this.context) == false) {
            callback.sendNoNetMessage();
            callback.sendFinishMessage();

            HashMap<String, String> number = new HashMap<String, String>();
            number.put(this.context.getResources().getString(R.string.Native_NetError), url);
            MobclickAgent.onEvent(this.context, this.context.getResources().getString(R.string.Native_NetError), number);
            if (realOptions.showToast && realOptions.showNetErrorToast && isMainThread()){
                ToastFactory.showToast(this.context, this.context.getString(R.string.network_error));
            }
            return;
        }

        final String u = url;
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != error) {
                    // 自定义错误上报
                    SendHttpErrorBean.HttpErrorBean httpErrorBean = new SendHttpErrorBean.HttpErrorBean();
                    httpErrorBean.apiUrl = u;
                    httpErrorBean.setTime();
                    httpErrorBean.setNetWork(RequestManager.this.context);
                    httpErrorBean.option = "volley";
                    if (null != error.networkResponse) {
                        httpErrorBean.httpStateCode = String.valueOf(error.networkResponse.statusCode);
                        if (null != error.getMessage()) {
                            httpErrorBean.httpErrorMessage = error.getMessage();
                        }
                    }
                    if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
                        httpErrorBean.httpErrorMessage = error.getLocalizedMessage();
                    }
                    HttpErrorReporter.getInstance(RequestManager.this.context).reportError(httpErrorBean);

                    // 统计sdk错误上报
                    HashMap<String, String> number = new HashMap<String, String>();
                    String msg = u + "__";
                    if (null != error.networkResponse) {
                        msg += "_httpcode + " + error.networkResponse.statusCode;
                    }
                    number.put(RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), msg);
                    MobclickAgent.onEvent(RequestManager.this.context,
                            RequestManager.this.context.getResources().getString(R.string.Server_ResponseErrorNew), number);
                }
                // As in sendRequest, a null error skips only the reporting, and the callback still
                // gets error and finish.
                callback.sendErrorMessage("error");
                callback.sendFinishMessage();
            }

        };

        final Map<String, File> tempFileParams = fileParams;
        // MultipartRequest parses the reply into responseClass, and a null result sends only the
        // finish message. The anonymous subclass returns the caller's two maps themselves, not
        // copies.
        MultipartRequest multipartRequest = new MultipartRequest<T>(1, url, responseClass, new Response.Listener<T>() {

            @Override
            public void onResponse(T response) {
                if (response != null) {
                    callback.sendSuccessMessage(response);
                }
                callback.sendFinishMessage();
            }
        }, errorListener, params) {

            @Override
            public Map<String, File> getFileParams() {
                return tempFileParams;
            }

            @Override
            public Map<String, String> getStringParams() {
                return stringParams;
            }

        };
        // With caching off, every upload goes to the network and its reply is not stored.
        multipartRequest.setShouldCache(false);
        fileQueue.add(multipartRequest); //文件上传队列
    }

    @Deprecated
    public <T> void postMultipartLegacy(String url,
                          final Map<String, File> fileParams,
                          final Map<String, String> stringParams,
                          final ResponseListener listener) {
        // There is no url check and no log line. When offline, only onComplete and the
        // Native_NetError event happen.
        if (!AppUtils.isNetworkAvailable(context)) {
            listener.onComplete();
            HashMap<String, String> number = new HashMap<String, String>();
            number.put(this.context.getResources().getString(R.string.Native_NetError), url);
            MobclickAgent.onEvent(this.context, this.context.getResources().getString(R.string.Native_NetError), number);
            return;
        }
        listener.onStart2();
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures on this path reach only the listener, with no HttpErrorReporter or
                // analytics report.
                if (null == error) {
                    return;
                }
                listener.onWait();
                NetworkException exception = new NetworkException(error.getMessage());
                listener.onError2(exception);
            }
        };
        // Replies arrive as a plain String with no check-code handling. onResult2 again runs on
        // the executor.
        LegacyMultipartRequest multipartRequest = new LegacyMultipartRequest(1, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String respString) {
                if (null == respString) {
                    return;
                }

                listener.onWait();
                final String callBackResult = respString;
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        listener.onResult2(callBackResult);
                    }
                });
            }
        }, errorListener) {

            @Override
            public Map<String, File> getFileParams() {
                return fileParams;
            }

            @Override
            public Map<String, String> getStringParams() {
                return stringParams;
            }

        };

        multipartRequest.setShouldCache(false);
        fileQueue.add(multipartRequest);  //文件上传队列
    }

    /**
     * A null bean gives a null body, which differs from the empty string that signJsonParams
     * returns when no map can be built.
     */
    private String serializeToSignedJson(Object bean){
        if(bean == null){
            return null;
        }
        String jsonParams = JsonUtil.getGson().toJson(bean);
        return signJsonParams(jsonParams);
    }

    private String signJsonParams(String jsonParams){
        if (TextUtils.isEmpty(jsonParams)) {
            return "";
        }

        Type type = new com.google.gson.reflect.TypeToken<LinkedTreeMap<String, String>>() {}.getType();
        // The JSON is read back as a flat map of strings. A payload with nested objects or arrays
        // makes Gson throw JsonSyntaxException, which is not caught here.
        Map<String, String> map = JsonUtil.getGson().fromJson(jsonParams, type);

        if (map == null) {
            // A null map yields an empty body, and so does empty JSON text.
            return "";
        }

        // 追加时间戳和签名
        map.put("_s", String.valueOf(System.currentTimeMillis()));
        // _s must be added before signing so the signature covers it. _sig is added after
        // computing, so it is never part of its own input.
        map.put("_sig", computeSignature(map));

        // LinkedTreeMap keeps insertion order, so the body ends with _s and then _sig.
        return JsonUtil.getGson().toJson(map);
    }

    /**
     * Keys are sorted by String natural order and joined as key=value with no separator, and the
     * result goes to Encode.encodeMD5. For example, {b:"2", a:"1", _s:"100"} sorts to _s, a, b,
     * because underscore is below lowercase letters, giving "_s=100a=1b=2". A null value adds only
     * "key=".
     */
    private String computeSignature(Map<String, String> map) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            keys.add(entry.getKey());
        }

        StringBuilder signBuilder = new StringBuilder();
        Collections.sort(keys);

        for (String key : keys) {
            signBuilder.append(key).append('=').append(nullToEmpty(map.get(key)));
        }

        return Encode.encodeMD5(signBuilder.toString(),context);
    }

    public static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * 停止所有请求队列
     */
    public void stop() {
        // This stops both queues' dispatcher threads, but the singleton keeps the queues. Requests
        // queued later wait until the queues are started again.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }

        if (fileQueue != null) {
            fileQueue.stop();
        }
    }

    private boolean isMainThread() {
        try {
            // This is false on threads without a Looper, since Looper.myLooper() is then null.
            return Looper.getMainLooper() == Looper.myLooper();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取消所有的网络请求
     */
    public void cancelAll() {
        if (volleyQueue != null) {
            // Volley delivers neither a response nor an error for cancelled requests, so their
            // callbacks never get a finish message.
            volleyQueue.cancelAll(ALL);
        }

        if (fileQueue != null) {
            fileQueue.cancelAll(ALL);
        }
    }

    public void cancelByTag(Object tag) {
        if (volleyQueue != null) {
            // This matches only requests whose tag equals the argument, and only the WithTag
            // senders set one. Volley rejects a null tag with IllegalArgumentException.
            volleyQueue.cancelAll(tag);
        }

        if (fileQueue != null) {
            fileQueue.cancelAll(tag);
        }
    }
}
