/*
 * Checks that CytavoApp.onCreate rebuilds a signed-in session from storage. The custom application
 * writes a saved user and an identity preference, blanks the static session fields, and then runs
 * the real onCreate. Every value the test reads must therefore come from what was stored.
 */
package com.cytavo.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.util.PreferenceHelper;
import com.cytavo.official.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A cold start with a signed-in user in storage restores the session in CytavoApp. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CytavoAppStartTest.SignedInBeforeStart.class)
public class CytavoAppStartTest {

    /** The app as it starts on a device where a recruiter signed in earlier. */
    public static class SignedInBeforeStart extends CytavoApp {
        @Override
        public void onCreate() {
            User user = new User();
            user.setUserId("4711");
            user.setT("token-4711");
            // The user is saved through DatabaseManager before the app's onCreate runs, so the
            // restore finds it.
            new DatabaseManager(this).getUserDao().saveUser(user);
            PreferenceHelper.putValue(this, "sp_global_identity", Integer.valueOf(2));
            userToken = null;
            // The static fields are cleared and identity is set to 1, so seeing token-4711 and
            // identity 2 later can only come from the stored user and preference.
            identity = 1;
            StorageUtils.currentUser = null;
            // The real start-up runs last, after storage is prepared.
            super.onCreate();
        }
    }

    @Test
    public void restoresTokenAndIdentityOfTheSavedUser() {
        CytavoApp app = (CytavoApp) RuntimeEnvironment.getApplication();
        assertEquals(app, CytavoApp.getInstance());
        assertEquals("token-4711", CytavoApp.userToken);
        assertEquals(2, CytavoApp.identity);
        assertEquals(2, app.getIdentity());
        assertEquals("4711", CytavoApp.getCurrentUserId());
        assertEquals("token-4711", StorageUtils.currentUser.getT());
        // The app's request queue is also built during the same start-up.
        assertNotNull(app.requestQueue);
    }
}
