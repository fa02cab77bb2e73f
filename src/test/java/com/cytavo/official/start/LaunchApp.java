/*
 * Runs the app by hand rather than checking it. It starts a StubServer and points the base-URL
 * property at it, then grants every permission the manifest requests. It then builds the launcher
 * activity and up to three further screens that each one starts, printing their visible texts and
 * saving a PNG of each window.
 */
package com.cytavo.official.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The README's start command: starts the backend stand-in on loopback, launches the app's launcher
 * activity in Robolectric, follows the screens it opens, and prints what each screen holds; a
 * screenshot of each is written to target/screens/ (drawn with pixels under -Dgraphics.mode=NATIVE, on x86_64).
 * Not part of the test suite (run with -Dtest=LaunchApp).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start(Integer.getInteger("stub.port", 0));
        // The property is set before any activity is built, so the app's requests go to this
        // server.
        System.setProperty("cytavo.base.url", server.baseUrl());
        System.out.println("Backend stand-in on " + server.baseUrl());
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            // A build with no launcher activity ends the run here, and the finally block still
            // stops the server.
            if (intent == null) {
                System.out.println("No launcher activity in the build yet (see README: files in the build).");
                return;
            }
            // As a person who allows what the app asks for at first start.
            String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(pkg, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none.
            if (asked != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            }
            File dir = new File(System.getProperty("screens.dir", "target/screens"));
            dir.mkdirs();
            // Four hops at most guard against screens that keep starting one another, and the loop
            // also ends as soon as a screen starts nothing.
            for (int hop = 0; intent != null && hop < 4; hop++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Three seconds of looper time let delayed posts run before the screen is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                View root = activity.getWindow().getDecorView();
                System.out.println("== " + type.getName());
                printTexts(root, "  ");
                // Putting the hop index first keeps the files in visit order; for example, hop 1
                // of MainActivity gives 1-MainActivity.png.
                File png = new File(dir, hop + "-" + type.getSimpleName() + ".png");
                save(root, png);
                System.out.println("  screenshot: " + png.getPath());
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent without a component cannot be resolved to a class, so such intents are
                // skipped until one with a component appears or none remain.
                while (intent != null && intent.getComponent() == null) {
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView, including subclasses such as
     * buttons, all at the same indent. A view that is not VISIBLE hides its whole subtree.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View root, File png) throws Exception {
        // A window that has not been laid out has zero size, so 480 by 800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
