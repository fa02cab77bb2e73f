package com.cytavo.official.jobs;

import android.app.Activity;
import android.content.Intent;
import com.cytavo.official.testing.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class H6Probe {
    @Test
    public void probe() throws Exception {
        String[] names = System.getProperty("h6.classes", "").split(",");
        for (String n : names) {
            if (n.isEmpty()) continue;
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.cytavo.official." + n);
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("uid", Backend.uid)
                        .putExtra("questionId", "1").putExtra("zduid", Backend.uid);
                Activity a = Robolectric.buildActivity(c, i).setup().get();
                for (int k = 0; k < 6; k++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
                System.out.println("PROBE OK " + n);
            } catch (Throwable e) {
                System.out.println("PROBE FAIL " + n + " " + e);
                Throwable t = e;
                while (t.getCause() != null) t = t.getCause();
                StackTraceElement[] st = t.getStackTrace();
                for (int k = 0; k < Math.min(8, st.length); k++) System.out.println("PROBE    " + st[k]);
                if (t != e) System.out.println("PROBE  cause " + t);
            }
        }
    }
}
