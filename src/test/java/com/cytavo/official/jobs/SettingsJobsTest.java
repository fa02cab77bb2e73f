package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.setting.BlackListActivity;
import com.cytavo.official.chat.setting.PushAlertActivity;
import com.cytavo.official.chat.setting.PushNotificationActivity;
import com.cytavo.official.chat.setting.SetActivity;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 24, second half: settings, web pages, sharing, links and QR, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class SettingsJobsTest {

    /** ToastFactory shows one toast per two seconds; the re-opening message dies with the previous test's looper. */
    @Before
    public void openToastGate() throws Exception {
        java.lang.reflect.Field f = ToastFactory.class.getDeclaredField("isShow");
        f.setAccessible(true);
        f.set(null, true);
    }

    static String body(String more) {
        return "{\"_t\":\"" + Backend.token + "\"" + more + "}";
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().visible().get();
    }

    @Test
    public void updateCheckSaysLatestWhenNothingNewer() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_about_version).performClick();
        assertTrue(Backend.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void updateCheckOffersPublishedRelease() {
        Backend.post("/admin/release/publish", "{\"versionName\":\"99.0.0\",\"downloadUrl\":\"" + Backend.server.baseUrl()
                + "files/app.apk\",\"descp\":\"修复了一些问题\"}");
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_about_version).performClick();
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) update.findViewById(R.id.update_content)).getText().toString());
        update.findViewById(R.id.update_id_ok).performClick();
        Intent browser = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("files/app.apk"));
    }

    @Test
    public void feedbackOpensChatWithServiceAccount() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_feedback).performClick();
        Intent chat = shadowOf(set).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(34639424, chat.getIntExtra("uid", 0));
    }

    @Test
    public void blacklistShowsBlockedPeopleAndUnblocks() {
        String other = Backend.newUser("13900000077", 2);
        Backend.post("/auth/confirmhrinfo", "{\"_t\":\"" + Backend.tokenOf("13900000077") + "\",\"name\":\"王经理\"}");
        Backend.post(ApiUrls.BLOCK_URL, body(",\"desUid\":" + other));
        BlackListActivity screen = open(BlackListActivity.class);
        assertTrue(Backend.waitFor(() -> Backend.shows(screen, "王经理")));
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        assertTrue(Backend.post(ApiUrls.UNBLOCK_FRIEND, body(",\"desUid\":" + other)).contains("\"code\":0"));
        assertFalse(Backend.post(ApiUrls.BLACK_LIST, body("")).contains("王经理"));
    }

    @Test
    public void seekerTurnsOnNightQuietInNotificationSettings() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_push).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), next.getComponent().getClassName());
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class, next).setup().visible().get();
        assertTrue(Backend.waitFor(() -> push.inviteButton.isChecked()));
        assertFalse(push.nightPushButton.isChecked());
        push.nightPushButton.performClick();
        assertTrue(Backend.waitFor(() -> Backend.post(ApiUrls.GET_PUSH_SETTING, body("")).contains("\"nightNotDisturb\":true")));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterTurnsOffChatAlerts() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_push).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PushAlertActivity.class.getName(), next.getComponent().getClassName());
        PushAlertActivity push = Robolectric.buildActivity(PushAlertActivity.class, next).setup().visible().get();
        SlipButton chat = push.findViewById(R.id.sb_chat);
        assertTrue(Backend.waitFor(chat::isChecked));
        chat.performClick();
        assertTrue(Backend.waitFor(() -> Backend.post("/user/push/settings/list", body("")).contains("\"privateSet\":false")));
    }
}
