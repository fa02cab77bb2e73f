package com.cytavo.official.chat.position;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.position.activity.PositionManagerActivity;
import com.cytavo.official.chat.position.bean.request.PublishJobRequestBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean.InnerPositionResponseBean.PositionProperty;
import com.cytavo.official.chat.position.bean.response.SubmitJobResponseBean;
import com.cytavo.official.chat.util.PreferenceHelper;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** A position the recruiter publishes shows in the released list of the position manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PositionManagerTest.SignedInRecruiter.class)
public class PositionManagerTest {

    /** A recruiter signed up and signed in at the stand-in earlier; the app starts with that session stored. */
    public static class SignedInRecruiter extends CytavoApp {
        private String token;
        private String uid;

        @Override
        public void onCreate() {
            try {
                StubServer s = new StubServer();
                s.start(0);
                System.setProperty("cytavo.base.url", s.baseUrl());
                s.createUser("13800000001", "secret", 2);
                HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "u/PASSWORD_LOGIN").openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write("account=13800000001&password=secret".getBytes(StandardCharsets.UTF_8));
                String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"t\":\"([^\"]+)\"").matcher(reply);
                m.find();
                token = m.group(1);
                uid = Pattern.compile("\"userId\":\"?(\\d+)").matcher(reply).results().findFirst().get().group(1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            User user = new User();
            user.setUserId(uid);
            user.setT(token);
            new DatabaseManager(this).getUserDao().saveUser(user);
            PreferenceHelper.putValue(this, "sp_global_identity", Integer.valueOf(2));
            userToken = null;
            identity = 1;
            StorageUtils.currentUser = null;
            super.onCreate();
        }
    }

    @Test
    public void publishedPositionShowsInReleasedList() throws InterruptedException {
        final boolean[] done = new boolean[1];
        PublishJobRequestBean request = new PublishJobRequestBean();
        request.name = "Android 工程师";
        request.cityName = "北京";
        PositionApi.submitJob(RuntimeEnvironment.getApplication(), request, new HttpCallback<SubmitJobResponseBean>() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        // Replies come back on the request threads in real time: wait for them, then run the main looper.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        PositionManagerActivity activity = Robolectric.buildActivity(PositionManagerActivity.class).setup().get();
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = listsPosition(activity.getWindow().getDecorView(), "Android 工程师");
        }
        assertTrue(shown);
    }

    /** Whether a list on the screen holds a position of that name. */
    private static boolean listsPosition(View view, String text) {
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof PositionProperty && text.equals(((PositionProperty) item).name)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listsPosition(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
