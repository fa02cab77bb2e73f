/*
 * Robolectric tests that open app screens against the Backend test helper and act on them as a
 * user would. pullDown and pullUp send made-up finger drags through drag, a timed series of
 * MotionEvents dispatched to one view; the other tests click rows, swipe a card, or hand the
 * splash screen chosen permission results. Each test then checks what the screen shows or which
 * activity it starts next, and server-side effects are read back by posting to the backend. Tests
 * run under the seeker application unless one overrides it with the recruiter one.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.chat.privilege.activity.SelectPositionActivity;
import com.cytavo.official.chat.privilege.adapter.PositionAdapter;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.AttentionCorpActivity;
import com.cytavo.official.ui.GoudaChanceUI;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 4: the stand-ins of unserved libraries (pull-to-refresh, quick adapter, EasyPermissions) in the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class StandInLibrariesJobsTest {

    /** Drags the view down by a long way and lets go, as a finger pulling a list to refresh. */
    static void pullDown(View v) {
        // The finger goes down at y 10 and lifts at 900, an 890 px pull spread over four moves 20
        // ms apart, which the refresh test expects to start a refresh.
        drag(v, 10, 40, 200, 600, 900);
    }

    /** Scrolls the list to its end, then drags the view up by a long way and lets go, as a finger pulling for more. */
    static void pullUp(PullToRefreshListView v) {
        // Selecting the last row first puts the list at its bottom, so the upward drag starts from
        // the end of the list. Idling the main looper lets that selection take effect before the
        // drag.
        v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // From 900 to 0 is a 900 px upward drag.
        drag(v, 900, 870, 700, 300, 0);
    }

    /** A finger put down at the first height, moved through the others, and lifted at the last. */
    private static void drag(View v, float... ys) {
        // All events share this down time. Event times step by 20 ms per height and the lift comes
        // at 200 ms, so with five heights the last move is at 80 ms.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first height is the press and every later one is a move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // x stays at 50 throughout, so the gesture is purely vertical.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
        }
        // The lift repeats the last height, so letting go adds no extra movement. ys must hold at
        // least one height, or ys[ys.length - 1] throws.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    @Test
    public void followedCompaniesRefreshOnPull() {
        MainActivity main = Backend.fromStart();
        ActivityRouter.start(main, "10", null); // the followed companies
        AttentionCorpActivity screen = SettingsJobsTest.from(main, AttentionCorpActivity.class);
        PullToRefreshListView list = screen.findViewById(R.id.attention_pull_listview);
        pullDown(list);
        // The refresh must be running right after the gesture and then end on its own once loading
        // finishes, within Backend.waitFor's polling.
        assertTrue(list.isRefreshing());
        assertTrue(Backend.waitFor(() -> !list.isRefreshing()));
        // With nothing loaded, the list shows its empty view, and the message is read from that
        // view's tvInfo.
        View empty = list.getRefreshableView().getEmptyView();
        assertEquals("抱歉，您还没有关注任何公司", ((TextView) empty.findViewById(R.id.tvInfo)).getText().toString());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void positionPickerBindsAndSelectsThroughQuickAdapter() {
        // A job is published first under the recruiter token, so the picker has a row to list.
        Backend.post("/business/job/publish/submit", "{\"_t\":\"" + Backend.token + "\",\"name\":\"Android开发\",\"salary\":\"8-12K\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPositionActivity.class).putExtra("goodType", 2);
        SelectPositionActivity screen = Robolectric.buildActivity(SelectPositionActivity.class, intent).setup().visible().get();
        // Waits until the job's row, with its remaining-count text, appears on screen.
        assertTrue(Backend.waitFor(() -> Backend.shows(screen, "Android开发 （剩余")));
        // Two getParent steps from the title's TextView reach the RecyclerView, so this relies on
        // the row layout nesting the title one level inside the row.
        RecyclerView rv = (RecyclerView) Backend.textView(screen.getWindow().getDecorView(), "Android开发").getParent().getParent();
        PositionAdapter adapter = (PositionAdapter) rv.getAdapter();
        // Clicking the first laid-out item goes through the adapter's click handling. The
        // selection is then read back by the salary given in the publish request.
        rv.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("8-12K", adapter.getSelectedPosition().getSalary());
    }

    @Test
    public void splashAsksForPermissionsThenGoesOnWhenGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling two seconds of main-looper time lets the splash's delayed work run and issue the
        // permission request.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The request shows up as an activity started with the system's request-permissions
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A fresh int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // asked permission is reported as granted.
        int[] granted = new int[asked.length];
        splash.onRequestPermissionsResult(124, asked, granted);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likingJobCardBySwipeSavesIt() {
        // A second account is created, and its token is used to publish a job that can appear as a
        // card.
        Backend.newUser("13900000031", 2);
        String hr = Backend.tokenOf("13900000031");
        Backend.post("/business/job/publish/submit", "{\"_t\":\"" + hr + "\",\"jobName\":\"测试工程师\",\"jobTitle\":\"测试工程师\"}");
        GoudaChanceUI cards = Robolectric.buildActivity(GoudaChanceUI.class).setup().visible().get();
        SwipeFlingAdapterView stack = cards.findViewById(R.id.frame);
        // Polls until the stack has laid out a top card.
        assertTrue(Backend.waitFor(() -> stack.getSelectedView() != null));
        // The top card's job id is kept so the saved list can be searched for it afterwards.
        String jid = ((GoudaJobResponseBean) stack.getAdapter().getItem(0)).getJid();
        // A finger drags the top card right: the card shades as it goes (the card's views the drag reads), and letting go likes it.
        View card = stack.getSelectedView();
        long t = SystemClock.uptimeMillis();
        float x = 310; // 300 px right, past a quarter of the stack's width
        // The press is at x 10 and the move at 310, a 300 px drag to the right.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
        // While the finger is still down, the card's shadow view must already be showing.
        assertEquals(View.VISIBLE, card.findViewById(R.id.shadow).getVisibility());
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 100, 0));
        // Polls the collect list until it holds this card's jid, so the like has to reach the
        // server.
        assertTrue(Backend.waitFor(() -> Backend.post("/u/collectListUrl", "{\"_t\":\"" + Backend.token + "\"}").contains("\"jid\":\"" + jid + "\"")));
    }

    @Test
    public void splashOffersAppSettingsWhenPermissionsRefusedForGood() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(splash).getNextStartedActivity(); // the system's permission request
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        // Every asked permission is reported as PERMISSION_DENIED.
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(124, asked, refused); // "don't ask again": no rationale to show
        // The positive button of the dialog shown after the refusal is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work queued by the click run before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen comes back as RESULT_CANCELED, yet the splash must still go on to
        // MainActivity.
        shadowOf(splash).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
