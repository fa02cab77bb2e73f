/*
 * Robolectric tests that drive the app's own sign-in, Me tab card editing and chat screens against
 * the Backend test helper, which creates accounts, hands out tokens and answers posted requests.
 * Each test builds an activity from an intent, types into its views, clicks, and then polls with
 * Backend.waitFor, because the replies arrive asynchronously. Accounts must exist through
 * Backend.newUser before login types their number. signOut runs after every test, so one test's
 * socket and session do not carry into the next.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.AddInfoActivity;
import com.cytavo.official.chat.login.LoginActivity;
import com.cytavo.official.chat.login.RegisterActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.me.CardEditActivity;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the app's own screens against the backend stand-in: sign-in, a profile field, a message both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class BackendJobsTest {

    /** The session ends as at sign-out: the IM socket and its poller belong to one signed-in user. */
    @After
    public void signOut() {
        // Runs even when an assertion failed, so the next test always starts signed out.
        Backend.signOut();
    }

    /**
     * Returns as soon as the click is made, before any reply, so callers must poll for the
     * outcome.
     */
    private static LoginActivity login(String account, String password) {
        // The user type 1 matches the type the sign-in tests pass to Backend.newUser.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("intent_user_type", 1);
        // setup() takes the screen through create, start and resume, so its views exist before the
        // text is set.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.edt_login_psd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void signInThroughTheLoginScreen() {
        String uid = Backend.newUser("13900000101", 1);
        LoginActivity screen = login("13900000101", "secret");
        // peek leaves the started intent queued, so the get on the next line can still take it.
        assertTrue(Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The signed-in user must be stored in the local database with the same id the helper
        // returned.
        assertEquals(uid, String.valueOf(new DatabaseManager(screen).getUserDao().getUser().getUserId()));
        // The token the app holds must be a new one from this sign-in, not the Backend.token value
        // already set.
        assertTrue(CytavoApp.userToken != null && !CytavoApp.userToken.equals(Backend.token));
        // A new account has no school or company yet: the app asks for them next.
        assertEquals(AddInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrUnknownAccountKeepsTheLoginScreen() {
        Backend.newUser("13900000104", 1);
        LoginActivity wrong = login("13900000104", "wrong1");
        String error = wrong.getString(R.string.account_error);
        // The error toast is the only sign that the reply came back, so the test waits for it
        // before checking that nothing was started.
        assertTrue(Backend.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());

        LoginActivity unknown = login("13900000199", "secret");
        // The register dialog appears only after the server answers for the unknown number, so its
        // button is searched for in a polling loop and then looked up again to click it.
        assertTrue(Backend.waitFor(() -> Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "注册") != null));
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注册").performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainActivity meTab() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        return main;
    }

    @Test
    public void nameSavedOnTheCardShowsOnTheMeTab() {
        MainActivity main = meTab();
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.tv_me_name) != null));
        ((View) main.findViewById(R.id.tv_me_name).getParent()).performClick();
        // Robolectric records the started activity without running it, so the card screen is built
        // from the captured intent.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), edit.getComponent().getClassName());
        CardEditActivity card = Robolectric.buildActivity(CardEditActivity.class, edit).setup().get();
        ((EditText) card.findViewById(R.id.edt_card_edit_name)).setText("Li Lei");
        card.findViewById(R.id.btn_save).performClick();
        // The card screen finishes only after the save has been answered.
        assertTrue(Backend.waitFor(card::isFinishing));
        // A fresh main screen makes the Me tab load the name again instead of showing what it
        // loaded before.
        MainActivity again = meTab();
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "Li Lei")));
    }

    @Test
    public void messageFromTheOtherUserArrivesThroughPushAndPoll() {
        String other = Backend.newUser("13900000103", 2);
        String otherToken = Backend.tokenOf("13900000103");
        // The helper returns ids as strings, while the chat screen reads uid as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", Integer.parseInt(other));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The app's socket is open: the stand-in pushes the arrival there, and the app then polls.
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null
                && SocketManager.getInstance().client.isOpen()));
        // Posted with the other user's token to Backend.uid, the signed-in app user, so the
        // message reaches the app from outside it.
        Backend.post(ApiUrls.IM_MESSAGE_SEND, "{\"_t\":\"" + otherToken + "\",\"toUid\":" + Backend.uid
                + ",\"msgType\":1001,\"clientMsgId\":\"c1\",\"text\":\"are you free on Monday\"}");
        assertTrue(Backend.waitFor(() -> Backend.shows(chat, "are you free on Monday")));
    }
}
