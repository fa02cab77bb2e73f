/*
 * Drives PushMessageHandler end to end: init registers with the Getui PushManager and records its
 * client id, then a JSON payload delivered through PushManager must end up as a posted
 * notification.
 */
package com.cytavo.official.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.cytavo.official.common.BroadcastActions;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The (stand-in) Getui client registers and its message reaches the app's receiver (as the manifest declares it) and handler. */
@RunWith(RobolectricTestRunner.class)
public class GetuiPushTest {
    @Test
    public void clientIdIsTakenAndAMessageBecomesANotification() {
        Context c = RuntimeEnvironment.getApplication();
        PushMessageHandler handler = PushMessageHandler.getInstance(c);
        handler.init();
        // Registration callbacks are posted to the main looper, so without idling here the client
        // id would not yet be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getui", handler.getPushName());
        assertEquals(PushManager.getInstance().getClientid(c), BroadcastActions.clientId);

        // The content carries HTML bold tags, and the assertion on the notification text expects
        // them to be stripped.
        String msg = "{\"type\":20,\"title\":\"New reply\",\"content\":\"<b>Your application was viewed</b>\"}";
        PushManager.getInstance().deliverPayload(c, msg.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification under id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("New reply", shadowOf(n).getContentTitle().toString());
        assertEquals("Your application was viewed", shadowOf(n).getContentText().toString());
    }
}
