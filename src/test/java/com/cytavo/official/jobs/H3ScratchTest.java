package com.cytavo.official.jobs;

import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.testing.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class H3ScratchTest {
    @Test
    public void debug() {
        org.robolectric.shadows.ShadowLog.stream = System.err;
        String hr = Backend.newUser("13900000046", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cytavo://app/openChatUrl?userid=" + hr))).setup().get();
        for (int i = 0; i < 3 && shadowOf(splash).peekNextStartedActivity() == null; i++) Backend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        System.err.println("DBG chat " + shadowOf(splash).getNextStartedActivity() + " dlg " + ShadowDialog.getLatestDialog());
        System.err.println("DBG reply " + Backend.post("api//business/hichat/product/joblist", "{\"_t\":\"" + Backend.token + "\",\"goodId\":\"1000600\",\"chatUid\":\"" + hr + "\",\"payType\":\"6\",\"page\":\"1\"}"));
    }
}
