/*
 * Two Robolectric tests drive app screens against the test backend reached through Backend.server.
 * The first builds an 8 by 6 PNG, uploads it with a hand-written multipart request, and hands the
 * returned address to the video screen as its thumbnail. It then waits for the cover view to get a
 * drawable of the PNG's width. The second opens the login screen, clears the token and posts a
 * password-change event, then expects a toast and a new token.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.LoginActivity;
import com.cytavo.official.eventbus.ChangePasswordEvent;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Issue 3: the served libraries (Universal Image Loader, Volley, EventBus) at work in the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class LibrariesJobsTest {

    /** Uploads a small PNG to the stand-in as the app's image upload does; returns its address. */
    static String uploadPng() throws Exception {
        // The image is 8 pixels wide, the width the cover test checks after the picture reaches
        // the view.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        // The same boundary string goes into the header and around the single part, so the server
        // can split the body with it.
        String b = "xxBOUNDARYxx";
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.baseUrl() + "u/UPLOAD_IMAGE").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        // ISO-8859-1 turns each header character into one byte, ahead of the part's raw PNG bytes
        // under the field name "file".
        c.getOutputStream().write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"t.png\"\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        c.getOutputStream().write(png.toByteArray());
        // The trailing "--" after the boundary marks the end of the multipart body.
        c.getOutputStream().write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        // Reading the reply sends the request; the regex takes the first "url" string member of
        // the JSON answer.
        Matcher m = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // An answer with no url member fails here, before group(1) would throw.
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void videoCoverLoadsThroughUniversalImageLoader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.INTENT_THUMB, uploadPng())
                .putExtra(VideoPlayActivity.INTENT_URL, Backend.server.baseUrl() + "files/none.mp4");
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ImageView cover = screen.findViewById(R.id.iv_video_thumb);
        // The cover arrives after a network load, so the test waits for a drawable instead of
        // checking at once.
        assertTrue(Backend.waitFor(() -> cover.getDrawable() != null));
        assertEquals(8, cover.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void passwordChangeEventSignsInThroughVolley() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent_user_type", 1);
        // setup() builds and resumes the screen before the event is posted, so the screen is alive
        // to handle it.
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // With the token cleared, the later wait can pass only once the sign-in sets a new one.
        CytavoApp.userToken = null;
        // what ResetPassActivity posts once the stand-in accepted the new password
        EventBus.getDefault().post(new ChangePasswordEvent("13900000001", "secret"));
        // The toast is read straight after the post, while the token is waited for.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.waitFor(() -> CytavoApp.userToken != null));
    }
}
