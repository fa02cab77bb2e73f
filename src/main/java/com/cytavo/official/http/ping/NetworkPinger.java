/*
 * Measures network timing and reports it together with DNS results. ping queues a PingRunnable on
 * a single-thread executor, which adds a Volley GET for /ping to a lazily created queue. When the
 * reply is parsed, its networkTimeMs goes to the DelayCallback. The callback resolves every entry
 * of HOSTS on the same executor, waits for the summary, and posts both to ApiUrls.MONITOR_NET
 * without toasts. A failed ping reports 0, and nothing is posted.
 */
package com.cytavo.official.http.ping;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.bean.MoniterNetRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.UrlConstants;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkPinger {

    /**
     * Hosts whose addresses are resolved and reported, in this order, with each successful ping.
     */
    private static final String[] HOSTS = {
            "app.jobsite.example",
            "www.jobsite.example",
            "company.jobsite.example",
            "job.jobsite.example",
            "assets.jobimages.example",
            "static.jobimages.example",
            "special.jobsite.example",
            "f1.jobimages.example"
    };

    private static NetworkPinger instance;
    private Context context;

    /**
     * A single worker thread shared by PingRunnable and hostResolver, so a resolve waits behind
     * any ping runnables already queued.
     */
    private ExecutorService executor;

    private RequestQueue queue;

    private NetworkPinger(Context context) {
        executor = Executors.newSingleThreadExecutor();
        this.context = context;
    }

    /**
     * The first caller's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static NetworkPinger getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkPinger(context);
        }
        return instance;
    }

    public void ping() {
        try {
            // 网络在ping
            executor.execute(new PingRunnable(new DelayCallback() {
                @Override
                public void onDelay(long dlTime) {
                    // 接口的数据传输速率为 0 不采集
                    if (dlTime == 0) {
                        // Both the error listener and a missing response report 0, so a failed
                        // ping posts nothing.
                        return;
                    }
                    // Blocks the calling thread, which is the Volley thread parsing the ping
                    // reply, until DNS finishes; because that is not the executor thread, the
                    // submitted task is able to run.
                    Future<String> stringFuture = executor.submit(hostResolver);
                    String hosts = "";
                    try {
                        // Any failure or interruption leaves hosts as the empty string, and the
                        // report is still posted.
                        hosts = stringFuture.get();
                    } catch (Exception e) {

                    }
                    // ping成功
                    final RequestOptions options = new RequestOptions();
                    options.showToast = false;
                    MoniterNetRequestBean request = new MoniterNetRequestBean();
                    request.dlTime = dlTime;
                    request.domain = hosts;
                    RequestManager.getInstance().postRequest(ApiUrls.MONITOR_NET, request,
                            BaseResponse.class, options,
                            context, new HttpCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    handleResponse((BaseResponse) object);
                                }

                                // Both the reply and any failure are ignored, so nothing follows
                                // the report.
                                public void handleResponse(BaseResponse response) {
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                }
                            });
                }
            }));
        } catch (Exception e) {

        }
    }

    /**
     * Resolves every host in HOSTS and returns the summary string built by resolveHosts.
     */
    Callable hostResolver = new Callable() {

        @Override
        public Object call() throws Exception {
            return resolveHosts();
        }

        public String resolveHosts() throws Exception {
            StringBuilder builder = new StringBuilder();
            for (String host : HOSTS) {
                InetAddress[] addresses = null;
                try {
                    addresses = InetAddress.getAllByName(host);
                } catch (UnknownHostException e) {
                }
                builder.append(host);
                builder.append(":");
                if (addresses != null && addresses.length > 0) {
                    for (InetAddress address : addresses) {
                        if (address != null) {
                            if (address.getHostAddress() != null)
                                builder.append(address.getHostAddress());
                        }
                        builder.append(",");
                    }
                    builder.deleteCharAt(builder.lastIndexOf(","));
                } else {
                    builder.append("-");
                }
                builder.append(";");
            }

            return builder.toString();
        }
    };

    class PingRunnable implements Runnable {

        DelayCallback callback;

        public PingRunnable(DelayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The error listener reports a delay of 0, which the callback treats as no
            // measurement.
            Request<String> request = new Request<String>(Request.Method.GET,
                    UrlConstants.resolve("/ping"), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            if (callback != null) {
                                callback.onDelay(0);
                            }
                        }
                    }) {

                @Override
                protected Response<String> parseNetworkResponse(
                        NetworkResponse networkResponse) {
                    // The body is decoded with the charset from the headers, falling back to the
                    // platform default; the decoded text then goes to the empty onStringResponse.
                    String parsed;
                    try {
                        parsed = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers));
                    } catch (UnsupportedEncodingException e) {
                        parsed = new String(networkResponse.data);
                    }

                    if (callback != null) {
                        // networkTimeMs is Volley's measured network time in milliseconds, and
                        // onDelay runs here on the Volley thread before the response is delivered.
                        callback.onDelay(networkResponse == null ? 0 : networkResponse.networkTimeMs);
                    }
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(networkResponse));
                }

                protected void onStringResponse(String response) {

                }

                @Override
                protected void deliverResponse(String response) {
                    onStringResponse(response);
                }
            };
            // The queue is created on the executor thread the first time a ping runs and reused
            // afterwards; HurlStack performs requests with HttpURLConnection.
            if (queue == null) {
                queue = Volley.newRequestQueue(context,
                        new HurlStack());
            }
            queue.add(request);
        }
    }

    /**
     * Receives the ping time in milliseconds, or 0 when no time was measured.
     */
    private interface DelayCallback {
        void onDelay(long dlTime);
    }
}
