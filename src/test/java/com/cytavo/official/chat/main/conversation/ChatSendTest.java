package com.cytavo.official.chat.main.conversation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.util.PreferenceHelper;
import com.cytavo.official.protocol.ApiUrls;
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

/** A text typed in a chat reaches the other user through the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatSendTest.SignedInSeeker.class)
public class ChatSendTest {

    static StubServer server;
    static String otherUid;

    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path.replaceAll("^/", "")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String token(String reply) {
        Matcher m = Pattern.compile("\"t\":\"([^\"]+)\"").matcher(reply);
        m.find();
        return m.group(1);
    }

    /** A job seeker signed in at the stand-in earlier; the app starts with that session stored. */
    public static class SignedInSeeker extends CytavoApp {
        @Override
        public void onCreate() {
            try {
                server = new StubServer();
                server.start(0);
                System.setProperty("cytavo.base.url", server.baseUrl());
                String uid = server.createUser("13800000011", "secret", 1);
                otherUid = server.createUser("13800000012", "secret", 2);
                User user = new User();
                user.setUserId(uid);
                user.setT(token(post("u/PASSWORD_LOGIN", "{\"account\":\"13800000011\",\"password\":\"secret\"}")));
                new DatabaseManager(this).getUserDao().saveUser(user);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            PreferenceHelper.putValue(this, "sp_global_identity", Integer.valueOf(1));
            StorageUtils.currentUser = null;
            super.onCreate();
        }
    }

    @Test
    public void typedTextReachesTheOtherUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", Integer.parseInt(otherUid));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello from the chat");
        chat.findViewById(R.id.btn_send).performClick();
        String b = token(post("u/PASSWORD_LOGIN", "{\"account\":\"13800000012\",\"password\":\"secret\"}"));
        boolean received = false;
        for (int i = 0; i < 60 && !received; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            received = post(ApiUrls.IM_MESSAGE_POLLING, "{\"_t\":\"" + b + "\",\"id\":\"0\"}").contains("hello from the chat");
        }
        assertTrue(received);
        server.stop();
    }
}
