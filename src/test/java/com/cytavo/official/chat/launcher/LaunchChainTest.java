/*
 * Follows a first start with no stored session, from the splash screen through choosing a side to
 * the sign-in screen. A local StubServer starts once for the class on a free port. Its address is
 * published through the cytavo.base.url property before any screen is built. splashLeadsTo grants
 * the permissions the splash needs, runs two seconds of main-looper time and returns the intent of
 * the screen the splash starts.
 */
package com.cytavo.official.chat.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.IdentityActivity;
import com.cytavo.official.chat.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The start chain of a new user: splash, choosing a side, signing in (MainScreensJobsTest goes on from a stored session). */
@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        // Port 0 lets the system choose a free port, which baseUrl then gives back.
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
        // The splash moves on after delayed work, so the main looper is advanced two seconds
        // before the started screen is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartChoosesASideThenSignsIn() {
        Intent next = splashLeadsTo();
        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());

        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, next).setup().get();
        // The btn_identity_ee button chooses side 1.
        identity.findViewById(R.id.btn_identity_ee).performClick();
        Intent login = shadowOf(identity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Side 1 reaches the sign-in screen as intent_user_type 1, and the app keeps it as its
        // identity too.
        assertEquals(1, login.getIntExtra("intent_user_type", 0));
        assertEquals(1, CytavoApp.getInstance().getIdentity());
    }
}
