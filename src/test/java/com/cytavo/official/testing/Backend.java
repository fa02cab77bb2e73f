package com.cytavo.official.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.http.ApiClient;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.util.PreferenceHelper;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.widget.ToastFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Test support: the backend stand-in on a free loopback port (one per test JVM), a user of one side
 * signed up and signed in there and stored on the device as the app keeps a session, and waiting for
 * replies that come back on request threads in real time. Use {@code @Config(application =
 * Backend.Seeker.class)} or {@code Backend.Recruiter.class}.
 */
public final class Backend {

    public static StubServer server;
    /** The signed-in user of the running test, and the session token the stand-in issued. */
    public static String uid;
    public static String token;

    /** A phone's screen, 720×1280 px: {@code @Config(qualifiers = Backend.PHONE)} lays each window out at that size. */
    public static final String PHONE = "w360dp-h640dp-xhdpi";

    private Backend() {
    }

    /** Whether the view is shown with a size of its own and a part of it lies in its window, not clipped away. */
    public static boolean inWindow(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() > 0 && seen.height() > 0;
    }

    /** Whether the container shows two or more rows, each as wide as it and lying under the one before. */
    public static boolean stacked(ViewGroup rows) {
        int bottom = 0, shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() == View.GONE) continue;
            if (row.getWidth() != rows.getWidth() || row.getTop() < bottom) return false;
            bottom = row.getBottom();
            shown++;
        }
        return shown >= 2;
    }

    /** The tab strip of a TabPageIndicator, each of its tabs checked to be at least as wide as its whole title. */
    public static ViewGroup wholeTabs(View indicator) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            org.junit.Assert.assertTrue(String.valueOf(tab.getText()), tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight()
                    >= tab.getPaint().measureText(String.valueOf(tab.getText())));
        }
        return strip;
    }

    /** A job seeker (identity 1) signed in earlier; the app starts with that session stored. */
    public static class Seeker extends CytavoApp {
        @Override
        public void onCreate() {
            signedIn(this, "13900000001", 1);
            super.onCreate();
            freshClient();
        }
    }

    /** A recruiter (identity 2) signed in earlier. */
    public static class Recruiter extends CytavoApp {
        @Override
        public void onCreate() {
            signedIn(this, "13900000002", 2);
            super.onCreate();
            freshClient();
        }
    }

    /** Ends the session as sign-out does: the IM socket and its poller belong to one signed-in user. */
    public static void signOut() {
        IMManager.getInstance(RuntimeEnvironment.getApplication()).releaseIMManager();
        SocketManager.getInstance().disconnect();
    }

    /**
     * ApiClient keeps the HttpManager of the first test in the JVM, and with it a request queue that holds each request
     * whose reply was dropped with the previous test's looper: an identical request of a later test would wait on it for
     * ever. The app's client uses this app's HttpManager, as on a device, where both live as long as the app.
     */
    private static void freshClient() {
        try {
            java.lang.reflect.Field manager = ApiClient.class.getDeclaredField("httpManager");
            manager.setAccessible(true);
            manager.set(ApiClient.getInstance(), HttpManager.getInstance());
            java.lang.reflect.Field app = ApiClient.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(ApiClient.getInstance(), CytavoApp.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the stand-in once, signs the account up and in, and stores the session, on Wi-Fi. */
    static void signedIn(CytavoApp app, String account, int identity) {
        // Robolectric's default mobile network has no APN name, which the app reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        start();
        uid = newUser(account, identity);
        token = tokenOf(account);
        User user = new User();
        user.setUserId(uid);
        user.setT(token);
        new DatabaseManager(app).getUserDao().saveUser(user);
        PreferenceHelper.putValue(app, "sp_global_identity", Integer.valueOf(identity));
        AppPreferences.getInstance(app).setFirstUse(false);
        CytavoApp.userToken = null;
        CytavoApp.identity = CytavoApp.IDENTITY_JOB_SEEKER;
        StorageUtils.currentUser = null;
        // The request queues of the previous test's app would deliver to that app, or hold its unfinished requests.
        if (RequestManager.instance != null) {
            RequestManager.instance.cancelAll();
            RequestManager.instance = null;
        }
        HttpManager.instance = null;
        // ToastFactory's two-second gate, and ButterKnife's one-click-a-frame gate, reopen through messages that the
        // next test's looper never runs.
        try {
            java.lang.reflect.Field gate = ToastFactory.class.getDeclaredField("isShow");
            gate.setAccessible(true);
            gate.set(null, true);
            java.lang.reflect.Field click = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            click.setAccessible(true);
            click.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stand-in, started on first use; the app's base-URL setting points at it. */
    public static StubServer start() {
        if (server == null) {
            try {
                server = new StubServer();
                server.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("cytavo.base.url", server.baseUrl());
        return server;
    }

    /** Signs the account up afresh (password "secret") as a test's own set-up; returns the user id. */
    public static String newUser(String account, int identity) {
        return server.createUser(account, "secret", identity);
    }

    /** A fresh session token of the account, from the stand-in's password sign-in. */
    public static String tokenOf(String account) {
        Matcher m = Pattern.compile("\"t\":\"([^\"]+)\"").matcher(post("u/PASSWORD_LOGIN",
                "{\"account\":\"" + account + "\",\"password\":\"secret\"}"));
        m.find();
        return m.group(1);
    }

    /** Posts a JSON body to the stand-in (path relative to its base, or an ApiUrls value) and returns the reply. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path.replaceAll("^/", ""))
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper while waiting up to ten seconds of real time (slow machines) for the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > deadline) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether the activity's window shows a text view holding the text. */
    public static boolean shows(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first shown text view (button, label ...) under the root whose text contains the text, or null. */
    public static TextView textView(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The app from its start, as its user opens it: the splash screen (permissions granted) leads to MainActivity. */
    public static MainActivity fromStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (MainActivity) opened(splash);
    }

    /** Taps the tab of MainActivity's bar labelled so ("首页", "消息", "我的" ...). */
    public static void tab(MainActivity main, String label) {
        textView(main.findViewById(R.id.main_tab_bar), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and opens the screen that the tap started, as the app started it. */
    public static Activity tap(Activity from, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return opened(from);
    }

    /** Opens the screen that the activity started last, with the app's own Intent; fails if it started none. */
    public static Activity opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row (a direct child of the list) showing the text, scrolled into view: a RecyclerView's or a list's. */
    public static View row(ViewGroup list, String text) {
        int count = list instanceof android.support.v7.widget.RecyclerView
                ? ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount()
                : ((android.widget.AdapterView<?>) list).getCount();
        for (int i = 0; i < count; i++) {
            if (list instanceof android.support.v7.widget.RecyclerView) {
                ((android.support.v7.widget.RecyclerView) list).scrollToPosition(i);
            } else {
                ((android.widget.AdapterView<?>) list).setSelection(i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (textView(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
