/*
 * Starts a HuaweiPushClient on the test application and lets the main looper run, then checks that
 * its API client connected and that a token was logged under the huaweipush tag.
 */
package com.cytavo.official.receivers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The (stand-in) Huawei push service connects and hands its token to the app's push client. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushClientTest {
    @Test
    public void connectsAndReceivesAPushToken() {
        HuaweiPushClient client = new HuaweiPushClient("huawei");
        client.start(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.apiClient.isConnected());
        boolean tokenLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("huaweipush")) {
            // The |= keeps the flag true once any entry matches, where a match is text ending in
            // the literal prefix followed by 32 lowercase hex digits.
            tokenLogged |= item.msg.matches(".*push token 成功[0-9a-f]{32}");
        }
        assertTrue(tokenLogged);
    }
}
