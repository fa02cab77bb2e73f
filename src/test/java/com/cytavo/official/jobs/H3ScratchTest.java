package com.cytavo.official.jobs;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.widget.EditText;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.LoginActivity;
import com.cytavo.official.testing.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class H3ScratchTest {
    @Test
    public void debug() {
        org.robolectric.shadows.ShadowLog.stream = System.err;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent_user_type", 1)).setup().get();
        ((EditText) a.findViewById(R.id.edt_login_account)).setText("13900000001");
        ((EditText) a.findViewById(R.id.edt_login_psd)).setText("secret");
        a.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> false);
        System.err.println("TOAST " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
        System.err.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }
}
