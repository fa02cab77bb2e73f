/*
 * Sends HTTP error records to the server and keeps batches in SharedPreferences as a JSON array
 * under HTTP_ERROR_KEY, then resends them when a reporter is constructed. Reports go out through
 * the app's RequestManager2. Results come back as EventBus events, and the onEventMainThread
 * handlers filter them by the request's responseClass and URL. A NetworkErrorEvent or a state 2
 * event for the plain error endpoint passes the posted batch to handleSendResponse, which appends
 * it to the stored list. A state 1 event for the file endpoint renames the uploaded file.
 * loadErrors, saveErrors and clearErrors share the prefs field, and each reopens it if it is null.
 */
package com.cytavo.official.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SendHttpErrorBean;
import com.cytavo.official.bean.SendHttpErrorResponseBean;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestParams;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class HttpErrorReporter {
    private CytavoApp app;
    private Context context;
    private static HttpErrorReporter instance;
    public RequestManager2 requestManager;
    private SharedPreferences prefs;
    public static final String HTTP_ERROR_KEY = "httperror";

    /**
     * Lazily created singleton: the context from the first call is kept and later arguments are
     * ignored. Creating it also runs the stored-error resend in the constructor.
     */
    public static HttpErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new HttpErrorReporter(context);
        }
        return instance;
    }

    public HttpErrorReporter(Context context) {
        this.app = CytavoApp.getInstance();
        this.context = context;
        requestManager = app.requestQueue;
        // The preferences file name must match the one used when loadErrors, saveErrors and
        // clearErrors reopen prefs, or they would read and write different stores.
        prefs = this.context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
        // Registration lets the onEventMainThread handlers receive request results, and the
        // isRegistered check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Everything stored from earlier runs is resent as one batch and the store is cleared
        // right after posting. If this request later yields a network error or state 2,
        // handleSendResponse writes the batch back.
        ArrayList<SendHttpErrorBean.HttpErrorBean> errors = loadErrors();
        if (errors != null && errors.size() > 0) {
            RequestOptions options = new RequestOptions();
            options.showToast = false;
            SendHttpErrorBean sendHttpErrorBean = new SendHttpErrorBean();
            sendHttpErrorBean.setContent(errors);
            requestManager.postRequest(ApiUrls.SEND_HTTP_ERROR, sendHttpErrorBean, SendHttpErrorResponseBean.class, this, options);
            clearErrors();
        }
    }

    /**
     * 上传http错误
     */
    public void reportError(SendHttpErrorBean.HttpErrorBean errorBean) {
        // Errors about the error-report endpoint itself are dropped, so a failing report does not
        // produce another report about itself. reportErrorWithFile has no such check.
        if (errorBean.apiUrl.equals(ApiUrls.SEND_HTTP_ERROR)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        SendHttpErrorBean sendHttpErrorBean = new SendHttpErrorBean();
        sendHttpErrorBean.setContent(errorBean);
        requestManager.postRequest(ApiUrls.SEND_HTTP_ERROR, sendHttpErrorBean, SendHttpErrorResponseBean.class, this, options);
    }

    /**
     * 上传http错误，包含文件
     */
    public void reportErrorWithFile(SendHttpErrorBean.HttpErrorBean errorBean, String path) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        // The file path is carried in cacheKey so the state 1 handler can find the file again from
        // the event's request params.
        options.cacheKey = path;
        SendHttpErrorBean sendHttpErrorBean = new SendHttpErrorBean();
        sendHttpErrorBean.setContent(errorBean);
        requestManager.postRequest(ApiUrls.SEND_HTTP_ERROR_FILE, sendHttpErrorBean, SendHttpErrorResponseBean.class, this, options);
    }

    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null) {
            return;
        }
        // Only events whose request params carry this reporter's class as responseClass are
        // handled here.
        if (event.requestParams.responseClass != getClass()) {
            return;
        }
        switch (event.state) {
            case 1:
                // For the file endpoint, state 1 renames the file by prefixing its name with '~',
                // e.g. /data/logs/crash.txt becomes /data/logs/~crash.txt. The result of renameTo
                // is not checked.
                if (event.requestParams.url.equals(ApiUrls.SEND_HTTP_ERROR_FILE)) {
                    RequestOptions options = event.requestParams.options;
                    if (options != null && !TextUtils.isEmpty(options.cacheKey)) {
                        File file = new File(options.cacheKey);
                        if (file.exists()) {
                            file.renameTo(new File(file.getParent() + '/' + '~' + file.getName()));
                        }
                    }
                }
                break;
            case 2:
                // Only batches for the plain endpoint are written back; file uploads are never
                // added to the stored list.
                if (event.requestParams.url.equals(ApiUrls.SEND_HTTP_ERROR)) {
                    handleSendResponse(event.requestParams);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The last request params passed to handleSendResponse. Only one is remembered, so only a
     * repeat of the most recent request is skipped.
     */
    private RequestParams savedParams;

    private void handleSendResponse(RequestParams params) {
        // The payload list is appended to whatever is stored under HTTP_ERROR_KEY, once per
        // request: a failed request posts both a network error and state 2.
        if (params != savedParams && params.payload != null && params.payload instanceof SendHttpErrorBean) {
            savedParams = params;
            // The payload's content is parsed as a JSON array of HttpErrorBean and appended after
            // the stored entries. A null parse result still saves the loaded list unchanged.
            ArrayList<SendHttpErrorBean.HttpErrorBean> errorBean = JsonUtil.getGson().fromJson(((SendHttpErrorBean) params.payload).content,
                    new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {}.getType());
            ArrayList<SendHttpErrorBean.HttpErrorBean> errors = loadErrors();
            if (errorBean != null) {
                errors.addAll(errorBean);
            }
            saveErrors(errors);
        }
    }

    public void onEventMainThread(NetworkErrorEvent event) {
        // The same responseClass filter as the state handler applies, and only the plain
        // endpoint's batch goes back into storage.
        if (event.requestParams.responseClass != getClass()) {
            return;
        }
        if (event.requestParams.url.equals(ApiUrls.SEND_HTTP_ERROR)) {
            handleSendResponse(event.requestParams);
        }
    }

    /**
     * Responses are only filtered and nothing follows, so a successful send leaves the stored list
     * as it is.
     */
    public void onEventMainThread(SendHttpErrorResponseBean response) {
        //发送成功
        if (response == null) {
            return;
        }
        if (response.requestParams.responseClass != getClass()) {
            return;
        }
    }

    /**
     * 保存错误信息
     */
    public void restoreErrorsFromJson(String json) {
        // A null string is ignored. Otherwise the parsed array is appended after the stored
        // entries and written back, e.g. two stored plus three parsed gives five saved.
        if (json == null) {
            return;
        }
        Type type = new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {
        }.getType();
        ArrayList<SendHttpErrorBean.HttpErrorBean> tmp = JsonUtil.getGson().fromJson(json, type);
        if (tmp == null) {
            return;
        }
        // If 300 or more were stored, loadErrors has already wiped them, so only the parsed
        // entries are saved.
        ArrayList<SendHttpErrorBean.HttpErrorBean> errors = loadErrors();
        if (errors != null) {
            errors.addAll(tmp);
            saveErrors(errors);
        }
    }

    /**
     * 保存错误信息
     */
    public void saveErrors(ArrayList<SendHttpErrorBean.HttpErrorBean> errors) {
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("AndroidCampusPrefs",
                        Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            // A null or empty list writes nothing, so this method cannot clear the key;
            // clearErrors does that. apply writes asynchronously, and any exception is printed and
            // swallowed.
            if (null != errors && errors.size() > 0) {
                Type collectionType = new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {
                }.getType();
                String json = JsonUtil.getGson().toJson(errors, collectionType);
                if (null != json && !"".equals(json)) {
                    editor.putString(HTTP_ERROR_KEY, json);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载错误信息
     */
    public ArrayList<SendHttpErrorBean.HttpErrorBean> loadErrors() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("AndroidCampusPrefs",
                    Context.MODE_PRIVATE);
        }
        ArrayList<SendHttpErrorBean.HttpErrorBean> errors = new ArrayList<>();
        try {
            // A missing key yields "" and so an empty list. A malformed string is logged through
            // CrashHandler and also yields the empty list.
            String json = prefs.getString(HTTP_ERROR_KEY, "");
            if (null != json && !"".equals(json)) {
                Type collectionType = new TypeToken<ArrayList<SendHttpErrorBean.HttpErrorBean>>() {
                }.getType();
                errors = JsonUtil.getGson().fromJson(json, collectionType);
            }
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
            CrashHandler.saveCrashLog(e1);
        }
        // This caps the backlog: at 300 or more entries storage is cleared and an empty list is
        // returned. For example, 299 stored entries come back intact, while 300 come back as none.
        if (errors.size() >= 300) {
            clearErrors();
            errors.clear();
        }

        return errors;
    }

    /**
     * 清空保存的错误信息
     */
    public void clearErrors() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("AndroidCampusPrefs",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(HTTP_ERROR_KEY);
        editor.apply();
    }

    @Override
    protected void finalize() throws Throwable {
        // Undoes the constructor's EventBus registration when the object is finalized.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.finalize();
    }

    /**
     * Joins only the non-empty parts. For example, ("/a", "{}") gives "requestUrl = /a
     * responseJson = {}", a URL alone leaves two trailing spaces, and two empty inputs give "".
     */
    public static String buildLogMessage(String requestUrl, String responseJson) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(requestUrl)) {
            builder.append("requestUrl = ").append(requestUrl).append("  ");
        }
        if (!TextUtils.isEmpty(responseJson)) {
            builder.append("responseJson = ").append(responseJson);
        }
        return builder.toString();
    }
}
