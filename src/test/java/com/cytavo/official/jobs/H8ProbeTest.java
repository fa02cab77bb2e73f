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
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class H8ProbeTest {
    @Test
    public void probe() throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("/tmp/h8-acts.txt"))) {
            String cn = line.split(" ")[0];
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cn);
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
                i.putExtra("corpId", "1"); i.putExtra("school_id", "1");
                Activity a = Robolectric.buildActivity(c, i).setup().get();
                Backend.waitFor(() -> false);
                out.append("OK ").append(cn).append('\n');
            } catch (Throwable e) {
                Throwable r = e; while (r.getCause() != null) r = r.getCause();
                out.append("FAIL ").append(cn).append(" ").append(r).append(" @ ");
                for (StackTraceElement s : r.getStackTrace()) if (s.getClassName().startsWith("com.cytavo")) { out.append(s); break; }
                out.append('\n');
            }
        }
        Files.write(Paths.get("/tmp/h8-probe.txt"), out.toString().getBytes());
    }
}
