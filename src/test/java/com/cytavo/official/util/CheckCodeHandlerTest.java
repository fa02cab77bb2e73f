/*
 * Runs the app's launch request against a loopback HTTP server and counts the profile re-checks
 * that follow. startServer binds the server before each test and points
 * UrlConstants.BASE_URL_PROPERTY at it. stopServer clears the property and stops the server
 * afterwards. The handler records every request path into paths, and count reads that list after
 * the test has sent two launches through launch, each of which pumps the Robolectric main looper
 * until its callback finishes and then for a short settling time.
 */
package com.cytavo.official.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.UrlConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A reply whose checkCode changed makes the app re-check the signed-in user's profile and résumé, once per code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CytavoApp.class)
public class CheckCodeHandlerTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by count on the test thread;
     * CopyOnWriteArrayList iterates over a snapshot, so a late add cannot break the loop.
     */
    private final List<String> paths = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            // Both launches answer 7, so only the first can differ from the code the app held
            // before; every other path, including the re-check, gets 0.
            int checkCode = path.equals(ApiUrls.APP_LAUNCH) ? 7 : 0;
            byte[] reply = ("{\"code\":0,\"msg\":\"ok\",\"checkCode\":" + checkCode + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the byte count of the UTF-8 body, e.g. 35 bytes for
            // {"code":0,"msg":"ok","checkCode":7}.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Uses the port actually bound, since the system chose it.
        System.setProperty(UrlConstants.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(UrlConstants.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void changedCheckCodeRechecksProfileOnce() throws Exception {
        // Arranges a user whose token equals CytavoApp.userToken, and a live activity on
        // ActivityStack, before any launch; both live in static state, so they outlast this test.
        User user = new User();
        user.setUserId("42");
        user.setT("token-42");
        StorageUtils.currentUser = user;
        CytavoApp.userToken = "token-42";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().pushActivity(page);

        launch();
        launch();

        // The first launch brings a new code 7 and one re-check; the second brings the same 7, so
        // there is no second re-check.
        assertEquals(2, count(ApiUrls.APP_LAUNCH));
        assertEquals(1, count(ApiUrls.CHECK_PROFILE_AND_RESUME));
    }

    private void launch() throws InterruptedException {
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        final boolean[] done = {false};
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.APP_LAUNCH, new BaseRequest(), BaseResponse.class, options,
                CytavoApp.getInstance(), new HttpCallback<BaseResponse>() {
                    @Override
                    public void onFinish() {
                        done[0] = true;
                    }
                });
        // Waits at most 10 s for onFinish, idling the main looper every 20 ms so work posted to it
        // runs; a timeout does not fail here, only the counts later.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // let the profile re-check, if any, reach the server
        long settle = System.currentTimeMillis() + 500;
        // Runs the full 500 ms even when nothing more is sent, so a re-check that arrives late is
        // still counted.
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private int count(String path) {
        int n = 0;
        for (String p : paths) {
            if (p.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
