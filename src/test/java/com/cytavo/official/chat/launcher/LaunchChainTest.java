package com.cytavo.official.chat.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.google.gson.Gson;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.IdentityActivity;
import com.cytavo.official.chat.login.LoginActivity;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.subscribe.SubscribesFragment;
import com.cytavo.official.chat.main.talent.TalentContainerFragment;
import com.cytavo.official.chat.util.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The start chain: splash, choosing a side, and the main tabs of each side. */
@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty("cytavo.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Intent splashLeadsTo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartChoosesASideThenSignsIn() {
        Intent next = splashLeadsTo();
        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());

        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, next).setup().get();
        identity.findViewById(R.id.btn_identity_ee).performClick();
        Intent login = shadowOf(identity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("intent_user_type", 0));
        assertEquals(1, CytavoApp.getInstance().getIdentity());
    }

    /** A device where a user of the given side signed in earlier. */
    public static class SeekerSignedIn extends CytavoApp {
        int side() { return 1; }

        @Override
        public void onCreate() {
            User user = new User();
            user.setUserId("4" + side());
            user.setT("token-" + side());
            new DatabaseManager(this).getUserDao().saveUser(user);
            PreferenceHelper.putValue(this, "sp_global_identity", Integer.valueOf(side()));
            AppPreferences.getInstance(this).setFirstUse(false);
            super.onCreate();
        }
    }

    public static class RecruiterSignedIn extends SeekerSignedIn {
        @Override
        int side() { return 2; }
    }

    private static MainActivity mainFromSplash(int index) {
        Intent next = splashLeadsTo();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        next.putExtra(MainActivity.EXTRA_INDEX, index);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static boolean hasTab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return true;
        }
        return false;
    }

    @Test
    @Config(application = SeekerSignedIn.class)
    public void signedInJobSeekerReachesHisTabs() {
        MainActivity main = mainFromSplash(MainActivity.TAB_SIDE);
        assertEquals(1, main.getTabIdentity());
        assertEquals(MainActivity.TAB_SIDE, main.getCurrentTabIndex());
        assertTrue(hasTab(main, SubscribesFragment.class));
    }

    @Test
    @Config(application = RecruiterSignedIn.class)
    public void signedInRecruiterReachesHisTabs() {
        MainActivity main = mainFromSplash(MainActivity.TAB_SIDE);
        assertEquals(2, main.getTabIdentity());
        assertEquals(MainActivity.TAB_SIDE, main.getCurrentTabIndex());
        assertTrue(hasTab(main, TalentContainerFragment.class));
        main.switchToMessageTab();
        assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTabIndex());
    }

    @Test
    @Config(application = SeekerSignedIn.class)
    public void notificationOpensThePushedJobThroughTheRouter() {
        LastPushMessageResponseBean push = new Gson().fromJson(
                "{\"type\":106,\"identity\":1,\"id\":\"77\"}", LastPushMessageResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FROM_NOTIFICATION, true)
                .putExtra(MainActivity.EXTRA_PUSH_BEAN, push);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent job = shadowOf(main).getNextStartedActivity();
        assertEquals(PositionDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("77", job.getStringExtra("jid"));
    }
}
