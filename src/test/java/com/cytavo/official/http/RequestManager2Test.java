/*
 * Checks one request's round trip through the app's RequestManager2 against a local HttpServer.
 * Before each test the server starts on loopback and its address goes into
 * UrlConstants.BASE_URL_PROPERTY; after each test both are undone. The server records the path and
 * body it receives and answers fixed JSON with code 0. The test sends APP_LAUNCH and pumps the
 * main looper until Caller hears a state event. It then checks the reply, the request params it
 * carries, and what went over the wire.
 */
package com.cytavo.official.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.UrlConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/** A request sent through CytavoApp's RequestManager2 reaches the server and its reply comes back over EventBus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CytavoApp.class)
public class RequestManager2Test {

    private HttpServer server;
    /**
     * volatile because the server's handler thread writes these fields and the test thread reads
     * them.
     */
    private volatile String seenPath;
    private volatile String seenBody;

    /** Takes the replies addressed to it. */
    public static class Caller {
        public BaseResponse reply;
        public int state = -1;

        public void onEventMainThread(BaseResponse response) {
            // EventBus hands every posted BaseResponse to each registered subscriber. Only replies
            // whose request named Caller as its caller class are kept.
            if (response.requestParams != null && response.requestParams.callerClass == Caller.class) {
                reply = response;
            }
        }

        public void onEventMainThread(RequestStateEvent event) {
            // state stays -1 until the first RequestStateEvent for Caller arrives, which ends the
            // wait in the test.
            if (event.requestParams != null && event.requestParams.callerClass == Caller.class) {
                state = event.state;
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // Bound to the loopback address on port 0, so the system picks a free port. Backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getPath();
            seenBody = read(exchange.getRequestBody());
            byte[] reply = "{\"code\":0,\"msg\":\"ok\",\"checkCode\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact byte length is given, so the body is sent with a fixed length and not
            // chunked. The length counts bytes, not characters.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty(UrlConstants.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(UrlConstants.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void replyIsPostedWithRequestParams() throws Exception {
        CytavoApp app = (CytavoApp) RuntimeEnvironment.getApplication();
        // The token set here is what the request body must carry as _t.
        CytavoApp.userToken = "token-1";
        Caller caller = new Caller();
        EventBus.getDefault().register(caller);
        try {
            app.requestQueue.sendRequest(ApiUrls.APP_LAUNCH, new BaseRequest(), BaseResponse.class, caller, null);
            long end = System.currentTimeMillis() + 10000;
            // Delivery happens on the main looper, so the looper is idled in a loop with 20 ms
            // sleeps. The loop gives up after 10 seconds; the asserts below then fail on state -1.
            while (caller.state == -1 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Unregistering in finally keeps this Caller off the process-wide bus even when the
            // wait throws.
            EventBus.getDefault().unregister(caller);
        }
        assertEquals(RequestStateEvent.STATE_SUCCESS, caller.state);
        assertNotNull(caller.reply);
        assertEquals("ok", caller.reply.msg);
        assertEquals(ApiUrls.APP_LAUNCH, caller.reply.requestParams.url);
        // The APP_LAUNCH request goes to the path /u/APP_LAUNCH under the base URL. The body
        // carries both the token and a _sig field.
        assertEquals("/u/APP_LAUNCH", seenPath);
        assertTrue(seenBody, seenBody.contains("\"_t\":\"token-1\"") && seenBody.contains("\"_sig\""));
    }

    /**
     * Reads the whole stream in 4096-byte chunks and decodes it as UTF-8. An empty body gives an
     * empty string.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
