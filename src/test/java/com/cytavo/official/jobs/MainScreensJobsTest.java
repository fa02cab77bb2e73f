package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.MainActivityB;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Issues 25 and 24 (first half): the main screens of both sides, their tabs, the Me tab, discover, promotions, ads and guides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class MainScreensJobsTest {

    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void signOut() {
        IMManager.getInstance(RuntimeEnvironment.getApplication()).releaseIMManager();
        SocketManager.getInstance().disconnect();
    }

    private static MainActivity main(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_INDEX, index);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the tab labelled so in the bar and checks the tab's own view shows. */
    private static void tabShows(MainActivity main, String label, int viewId) {
        Backend.textView(main.findViewById(R.id.main_tab_bar), label).performClick();
        Backend.waitFor(() -> true);
        View v = main.findViewById(viewId);
        assertTrue(label, v != null && v.isShown());
    }

    @Test
    public void seekerTabsOpenWithTheirLayouts() {
        MainActivity main = main(MainActivity.TAB_MESSAGE);
        assertTrue(main.findViewById(R.id.main_tab_content).isShown());
        tabShows(main, "首页", R.id.recycler_view);
        tabShows(main, "订阅", R.id.vp_subscribes);
        tabShows(main, "我的", R.id.rv_me);
        tabShows(main, "消息", R.id.main_tab_content);
        assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTabIndex());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterTabsOpenWithTheirLayouts() {
        MainActivity main = main(MainActivity.TAB_ME);
        assertTrue(main.findViewById(R.id.rv_me).isShown());
        tabShows(main, "首页", R.id.recycler_view);
        tabShows(main, "人才", R.id.vp_talents_container);
        assertEquals(null, Backend.textView(main.findViewById(R.id.main_tab_bar), "订阅"));
    }

    @Test
    public void switchMethodsSelectTheirTabs() {
        MainActivity main = main(MainActivity.TAB_ME);
        main.switchToHomeTab();
        assertEquals(MainActivity.getHomeTabIndex(), main.getCurrentTabIndex());
        main.switchToSubscribeTab();
        assertEquals(MainActivity.TAB_SIDE, main.getCurrentTabIndex());
        main.switchToMessageTab();
        assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTabIndex());
        // Without an mIndex the tab last shown comes back.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertEquals(MainActivity.TAB_MESSAGE,
                Robolectric.buildActivity(MainActivity.class, plain).setup().get().getCurrentTabIndex());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterSwitchesToJobSeekingOnTheMeTab() {
        MainActivity main = main(MainActivity.TAB_ME);
        row(main.findViewById(R.id.rv_me), "我要求职");
        Backend.textView(main.findViewById(R.id.rv_me), "我要求职").performClick();
        assertTrue(Backend.waitFor(() -> main.getTabIdentity() == 1));
        assertNotNull(Backend.textView(main.findViewById(R.id.main_tab_bar), "订阅"));
        assertEquals(MainActivity.TAB_ME, main.getCurrentTabIndex());
    }

    /** Taps each shortcut row of the Me tab and opens the screen it starts, as the app would. */
    private static List<String> shortcutsOpen(String... names) {
        MainActivity main = main(MainActivity.TAB_ME);
        List<String> opened = new ArrayList<>();
        for (String name : names) {
            row(main.findViewById(R.id.rv_me), name).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(name, next);
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            opened.add(screen.getClass().getSimpleName());
        }
        return opened;
    }

    /** The row of a list showing the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView shown = Backend.textView(list, text);
            if (shown != null) {
                return list.findContainingItemView(shown);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void seekerMeShortcutsOpenTheirScreens() {
        assertEquals(List.of("ResumeActivity", "AppliedJobsActivity", "WalletActivity", "PrivilegeMallActivity",
                "EePrivilegeActivity", "MyCollectActivity", "AttentionUI2", "PrivacyActivity", "BlackListActivity"),
                shortcutsOpen("我的简历", "投递职位", "钱包", "求职特权", "专享特权", "收藏的职位", "收藏的公司", "隐私设置",
                        "黑名单"));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterMeShortcutsOpenTheirScreens() {
        assertEquals(List.of("PositionManagerActivity", "CandidateActivity", "WalletActivity", "PrivilegeMallActivity",
                "ErPrivilegeActivity", "SetActivity"),
                shortcutsOpen("职位管理", "候选人管理", "钱包", "特权商城", "专享特权", "设置"));
    }

    /** The screen a page number of the app's router opens, started from the main screen and set up. */
    private static Activity routed(String page, String extra) {
        MainActivity main = main(MainActivity.TAB_ME);
        ActivityRouter.start(main, page, extra);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @Test
    public void olderSeekerMainScreenOpensEachTab() {
        NewCytavoOfficialMainActivity old = (NewCytavoOfficialMainActivity) routed("29", null);
        assertEquals(List.of("ChanceFragment", "JobFieldSecretNewsContainerFragment", "SquareFragment2", "MeFragment"),
                tabsShown(old, R.id.realtabcontent, R.id.radio_chance, R.id.radio_news, R.id.radio_square, R.id.radio_me));
    }

    /** Taps each tab button of an older main screen and names the fragment each shows in the container. */
    private static List<String> tabsShown(FragmentActivity screen, int container, int... buttons) {
        List<String> shown = new ArrayList<>();
        for (int id : buttons) {
            screen.findViewById(id).performClick();
            Backend.waitFor(() -> true);
            Fragment tab = screen.getSupportFragmentManager().findFragmentById(container);
            assertTrue(tab.getView() != null && tab.getView().isShown());
            shown.add(tab.getClass().getSimpleName());
        }
        return shown;
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void olderRecruiterMainScreenOpensEachTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityB.class).putExtra("mIndex", 1);
        MainActivityB old = Robolectric.buildActivity(MainActivityB.class, intent).setup().get();
        assertEquals(List.of("CandidateFragment", "PositionFragment", "TabTalentSearchFragment", "NewMessageFragment"),
                tabsShown(old, R.id.fl_content, R.id.rb_candidate, R.id.rb_position, R.id.rb_search_talent,
                        R.id.rb_message));
    }
}
