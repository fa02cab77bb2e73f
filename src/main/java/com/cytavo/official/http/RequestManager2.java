package com.cytavo.official.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.eventbus.DownloadEvent;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * The request queue of the screens (CytavoApp.requestQueue). A request is signed and sent through
 * RequestManager; its reply comes back over the de.greenrobot EventBus instead of a callback: the
 * reply bean (a NewResponseListBean for an array reply) with requestParams filled (url, the
 * caller's class, the body, the options), then a RequestStateEvent (1 succeeded, 2 failed, 0 no
 * network). A failed or offline request also posts a NetworkErrorEvent. Subscribers pick their own
 * replies by requestParams.
 * The many send names are the names the screens of different versions call; they all POST.
 */
public class RequestManager2 {

    private static RequestQueue downloadQueue;

    private final Context context;

    public RequestManager2(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public <T> void sendRequest(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    public <T> void request(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    public <T> void send(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    public <T> void execute(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    public <T> void executeRequest(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    public <T> void postRequest(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    /** A request whose url carries a path parameter (e.g. ApiUrls.T + "/" + id). */
    public <T> void sendPathRequest(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        post(url, request, responseClass, caller, options);
    }

    private <T> void post(String url, Object request, Class<T> responseClass, Object caller, RequestOptions options) {
        final RequestOptions realOptions = options != null ? options : new RequestOptions();
        final RequestParams params = new RequestParams().fill(url, 1, request,
                caller == null ? null : caller.getClass(), realOptions);
        RequestManager.getInstance().sendRequest(realOptions.tag, 1, url, request, responseClass, realOptions, context,
                new HttpCallback<T>() {
                    private boolean answered;

                    @Override
                    public void onSuccess(T response) {
                        answered = true;
                        if (response instanceof BaseResponse) {
                            ((BaseResponse) response).requestParams = params;
                        }
                        if (response != null) {
                            EventBus.getDefault().post(response);
                        }
                        postState(params, RequestStateEvent.STATE_SUCCESS);
                    }

                    @Override
                    public void onNoNet() {
                        answered = true;
                        postNetworkError(params);
                        postState(params, RequestStateEvent.STATE_NO_NET);
                    }

                    @Override
                    public void onFailed(String msg) {
                        answered = true;
                        postNetworkError(params);
                        postState(params, RequestStateEvent.STATE_FAILED);
                    }

                    @Override
                    public void onFinish() {
                        // A request that ends with neither a result nor a failure counts as failed.
                        if (!answered) {
                            postState(params, RequestStateEvent.STATE_FAILED);
                        }
                    }
                });
    }

    private static void postState(RequestParams params, int state) {
        RequestStateEvent event = new RequestStateEvent();
        event.state = state;
        event.requestParams = params;
        EventBus.getDefault().post(event);
    }

    private static void postNetworkError(RequestParams params) {
        NetworkErrorEvent event = new NetworkErrorEvent();
        event.requestParams = params;
        EventBus.getDefault().post(event);
    }

    private RequestQueue downloadQueue() {
        synchronized (RequestManager2.class) {
            if (downloadQueue == null) {
                downloadQueue = Volley.newRequestQueue(context, new MultiPartStack());
            }
            return downloadQueue;
        }
    }

    /** Saves the file at url to localPath; onFileReceived on success, onFinish when the download fails. */
    public void downloadFile(String url, String localPath, final FileCallback callback) {
        FileDownloadRequest request = new FileDownloadRequest(0, url, new Response.Listener<File>() {
            @Override
            public void onResponse(File file) {
                if (callback != null) {
                    callback.onFileReceived(file);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, localPath);
        request.setShouldCache(false);
        downloadQueue().add(request);
    }

    /**
     * Downloads the media of an IM message (voice, image) to localPath; once saved, the message's
     * content url points at the local file, the stored message is updated, and a DownloadEvent
     * tells the chat screen.
     */
    public void downloadFile(String url, String localPath, final MMessage message, final int uid) {
        downloadFile(url, localPath, new FileCallback() {
            @Override
            public void onFileReceived(File file) {
                if (message.content != null) {
                    message.content.addProperty("url", file.getAbsolutePath());
                    message.newContent();
                }
                MMessageDao.getInstance().update(message, ImUtils.regroupId(message, uid));
                DownloadEvent event = new DownloadEvent();
                event.message = message;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Downloads a voice message into dir, named like the voice files IMManager saves. */
    public void downloadAudio(String url, String dir, MMessage message, int uid) {
        downloadFile(url, dir + message.createDate + ".mp3", message, uid);
    }

    public void cancelAllRequests() {
        RequestManager.getInstance().cancelAll();
        synchronized (RequestManager2.class) {
            if (downloadQueue != null) {
                downloadQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(com.android.volley.Request<?> request) {
                        return true;
                    }
                });
            }
        }
    }
}
