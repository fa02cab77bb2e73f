package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.business.widget.banner.BannerView;
import com.cytavo.official.bean.ShowVisitorEntranceBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.MainActivityB;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ConversationsFragment;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.alipay.sdk.app.PayTask;
import com.cytavo.official.a.ScreenAdManager;
import com.cytavo.business.widget.PayGuangGaoDialog;
import com.cytavo.official.ui.DiscoverUI;
import com.cytavo.official.ui.ExcluysiveAreaActivity;
import com.cytavo.official.ui.GuanggaoAreaActivity;
import com.cytavo.official.ui.MeGuideActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.PositionfilterUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issues 25 and 24 (first half): the main screens of both sides, their tabs, the Me tab, discover, promotions, ads and guides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class MainScreensJobsTest {

    @After
    public void signOut() {
        // Replies still on their way are delivered first: an identical request of a later test waits for an undelivered one.
        for (int i = 0; i < 5; i++) {
            Backend.waitFor(() -> true);
        }
        Backend.signOut();
    }

    /** The app from its start, on the tab labelled so. */
    private static MainActivity main(String tab) {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, tab);
        return main;
    }

    /** The message tab: its conversation list shows (its rows are the message jobs' to check). */
    private static void messageTabShows(MainActivity main) {
        Backend.tab(main, "消息");
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("message");
        assertTrue(tab instanceof ConversationsFragment && tab.getView() instanceof RecyclerView && tab.getView().isShown());
    }

    /** Taps the tab and waits until it shows the text. */
    private static void tabShows(MainActivity main, String label, String text) {
        Backend.tab(main, label);
        assertTrue(label + " shows " + text, Backend.waitFor(() -> Backend.shows(main, text)));
    }

    /** Taps each Me-tab row and checks the screen it opens shows its text: row, text, row, text ... */
    private static void meRowsOpen(MainActivity main, String... rowsAndTexts) {
        for (int i = 0; i < rowsAndTexts.length; i += 2) {
            Activity screen = Backend.tap(main, row(main.findViewById(R.id.rv_me), rowsAndTexts[i]));
            String text = rowsAndTexts[i + 1];
            assertTrue(rowsAndTexts[i] + " opens " + text, Backend.waitFor(() -> Backend.shows(screen, text)));
        }
    }

    @Test
    public void seekerTabsAndMeRowsOpenTheirScreens() {
        Backend.post("api/user/profile/baseinfo/chgandresume", "{\"_t\":\"" + Backend.token + "\",\"name\":\"Li Na\"}");
        FindJobsJobsTest.publish("Tab Job", "Beijing");
        MainActivity main = Backend.fromStart();
        tabShows(main, "首页", "闪电面试");
        tabShows(main, "订阅", "Tab Job");
        messageTabShows(main);
        tabShows(main, "我的", "Li Na");
        meRowsOpen(main, "我的简历", "Li Na", "投递职位", "已投递职位", "钱包", "我的钱包", "求职特权", "特权商城", "专享特权", "专享特权",
                "收藏的职位", "已收藏的职位", "收藏的公司", "名企机会", "隐私设置", "公开简历", "设置", "设置", "黑名单", "黑名单");
    }

    @Test
    @Config(application = Backend.Recruiter.class, qualifiers = Backend.PHONE)
    public void recruiterTabsAndMeRowsOpenTheirScreens() throws Exception {
        Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + Backend.token + "\",\"corpName\":\"Blue Sea Ltd\"}");
        // Positions of two functions (position_function.txt's Android开发工程师 and 销售代表) and one of a long name, before
        // the newest, Tab Job.
        for (String job : new String[]{"Tab Android\",\"positionFunction\":\"10201", "Tab Sales\",\"positionFunction\":\"30101", "支付网关后端工程师", "Tab Job"}) {
            Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + Backend.token + "\",\"name\":\"" + job + "\",\"cityName\":\"Beijing\"}");
        }
        // Seekers of other degrees, work years (work_exp.txt ids) and cities, for the filters; Lu Chen's and Xu Bo's
        // résumé intentions are those two functions.
        seeker("13900000422", "Lu Chen", 3, 201, 4);
        seeker("13900000423", "Ma Rui", 3, 101, 5);
        seeker("13900000424", "Xu Bo", 4, 201, 3);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000422") + "\",\"positionFunction\":10201}");
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000424") + "\",\"positionFunction\":30101}");
        Backend.newUser("13900000421", 1);
        String qin = "{\"_t\":\"" + Backend.tokenOf("13900000421") + "\",";
        Backend.post("/u/EDIT_RESUME_BASIC", qin + "\"name\":\"Qin Yue\",\"workYears\":2,\"liveCity\":101}");
        Backend.post(ApiUrls.SAVE_EDUCATION, qin + "\"schoolName\":\"华北电力大学\",\"major\":102,\"degree\":4}");
        Backend.post(ApiUrls.API_SAVE_WORK, qin + "\"corpName\":\"Aurora Wind Power\",\"position\":\"运维工程师\",\"salary\":\"8000\"}");
        MainActivity main = Backend.fromStart();
        tabShows(main, "首页", "闪电面试");
        tabShows(main, "人才", "所属行业");
        // Its 人才 page lists the job seekers for the recruiter's position.
        assertTrue(Backend.waitFor(() -> Backend.textView(main.findViewById(R.id.rv_talents), "Qin Yue") != null));
        assertEquals("Tab Job", ((TextView) main.findViewById(R.id.tv_talents_position)).getText().toString());
        // Her row reads her school and major (she names no company) and her résumé's work years, degree and salary;
        // it opens her résumé page, which the stand-in serves from her résumé.
        View qinRow = row(main.findViewById(R.id.rv_talents), "Qin Yue");
        for (String text : new String[]{"华北电力大学 · 软件工程", "1-3年", "本科", "8000"}) assertNotNull(text, Backend.textView(qinRow, text));
        Activity page = Backend.tap(main, qinRow);
        String url = page.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.my_webwiew)).getLastLoadedUrl());
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            for (String text : new String[]{"<h1>Qin Yue</h1>", "华北电力大学 · 软件工程 · 本科", "Aurora Wind Power · 运维工程师"}) assertTrue(html, html.contains(text));
        }
        // Its 学历 and 工作经验 pickers narrow the list: 本科 lists Qin Yue and Lu Chen, and 3-5年 then Lu Chen alone.
        RecyclerView talents = main.findViewById(R.id.rv_talents);
        RecruiterPositionsJobsTest.answered(); // the filters open once the tab knows whether the recruiter has a position
        pick(main, R.id.tv_talents_edu, "本科");
        assertTrue(Backend.waitFor(() -> listed(talents).equals(List.of("Qin Yue", "Lu Chen"))));
        RecruiterPositionsJobsTest.answered(); // a page the list's scrolling asked for lands before the next filter
        pick(main, R.id.tv_talents_exp, "3-5年");
        assertTrue(Backend.waitFor(() -> listed(talents).equals(List.of("Lu Chen"))));
        // With both back at 不限, its 应聘职位 offers the released positions but no 不限 (the tab shows one position's
        // talents): the one picked is answered, keeps its label, and lists the seekers whose intention, where they hold one, fits it.
        RecruiterPositionsJobsTest.answered();
        pick(main, R.id.tv_talents_edu, "不限");
        RecruiterPositionsJobsTest.answered();
        pick(main, R.id.tv_talents_exp, "不限");
        for (String[] job : new String[][]{{"Tab Sales", "Qin Yue", "Xu Bo", "Ma Rui"}, {"Tab Android", "Qin Yue", "Ma Rui", "Lu Chen"}}) {
            RecruiterPositionsJobsTest.answered();
            main.findViewById(R.id.tv_talents_position).performClick();
            android.widget.ListView jobs = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
            for (int i = 0; i < jobs.getAdapter().getCount(); i++) assertFalse(WidgetsJobsTest.holds(jobs.getAdapter().getView(i, null, jobs), "不限"));
            WidgetsJobsTest.pick(jobs, job[0]);
            assertTrue(job[0], Backend.waitFor(() -> listed(talents).equals(List.of(job[1], job[2], job[3]))));
            assertEquals(job[0], ((TextView) main.findViewById(R.id.tv_talents_position)).getText().toString());
        }
        // A position name longer than its third of the filter row stays on one line, ending in "…".
        RecruiterPositionsJobsTest.answered();
        pick(main, R.id.tv_talents_position, "支付网关后端工程师");
        TextView position = main.findViewById(R.id.tv_talents_position);
        assertTrue(Backend.waitFor(() -> "支付网关后端工程师".equals(position.getText().toString())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, position.getLineCount());
        assertEquals(android.text.TextUtils.TruncateAt.END, position.getEllipsize());
        RecruiterPositionsJobsTest.answered();
        // Swiped to its second page (once its list has answered), the 人才 tab selects its 精英 tab.
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_talents_container);
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tl_talents_container);
        assertTrue(Backend.waitFor(() -> {
            pager.setCurrentItem(1);
            return tabs.getSelectedTabPosition() == 1 && "精英".equals(String.valueOf(tabs.getTabAt(1).getText()));
        }));
        // Its 现居地 北京 lists Qin Yue and Ma Rui, and 学历 硕士及以上 then Ma Rui alone.
        RecyclerView elites = main.findViewById(R.id.rv_elites);
        RecruiterPositionsJobsTest.answered();
        main.findViewById(R.id.tv_elites_city).performClick();
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), "北京");
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.secondarydict_lv), "北京");
        assertTrue(Backend.waitFor(() -> listed(elites).equals(List.of("Qin Yue", "Ma Rui"))));
        RecruiterPositionsJobsTest.answered();
        main.findViewById(R.id.tv_elites_edu).performClick();
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), "硕士及以上");
        ShadowDialog.getLatestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        assertTrue(Backend.waitFor(() -> listed(elites).equals(List.of("Ma Rui"))));
        messageTabShows(main);
        tabShows(main, "我的", "Blue Sea Ltd");
        assertEquals(null, Backend.textView(main.findViewById(R.id.main_tab_bar), "订阅"));
        meRowsOpen(main, "职位管理", "您已发布4个职位", "候选人管理", "候选人", "钱包", "我的钱包", "特权商城", "特权商城", "专享特权", "专享特权",
                "设置", "设置", "任职公司", "Blue Sea Ltd");
        // The service rows show their number and address and open nothing.
        for (String info : new String[]{"400-555-0100", "business@mail.example"}) {
            row(main.findViewById(R.id.rv_me), info).performClick();
            assertTrue(Backend.shows(main, info));
            assertEquals(info, null, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    @Config(application = Backend.Recruiter.class, qualifiers = Backend.PHONE)
    public void talentListLoadsItsNextPageAtItsEndAndReloadsWhenPulledDown() {
        Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + Backend.token + "\",\"name\":\"Tab Job\",\"cityName\":\"Beijing\"}");
        // More job seekers than the phone shows at once (of a degree and city the other tests' filters leave out).
        for (int i = 40; i < 52; i++) seeker("139000004" + i, "Page Seeker " + i, 1, 201, 3);
        MainActivity main = main("人才");
        RecyclerView talents = main.findViewById(R.id.rv_talents);
        assertTrue(Backend.waitFor(() -> Backend.textView(talents, "Page Seeker 51") != null));
        int page = talents.getAdapter().getItemCount();
        // Scrolled to its end, the list asks for its next page and shows its rows below the first page's:
        // seekers the first page didn't hold, so that each of the twelve is listed once.
        assertTrue(talents.canScrollVertically(1));
        while (talents.canScrollVertically(1)) {
            talents.scrollBy(0, talents.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Backend.waitFor(() -> talents.getAdapter().getItemCount() > page));
        List<String> names = new ArrayList<>();
        java.util.Set<Integer> uids = new java.util.HashSet<>();
        for (com.cytavo.official.chat.main.talent.bean.Talent t : ((com.cytavo.official.chat.main.talent.TalentsAdapter) talents.getAdapter()).getTalents()) {
            names.add(t.getName());
            assertTrue(names.toString(), uids.add(t.getUid()));
        }
        for (int i = 40; i < 52; i++) assertEquals(names.toString(), 1, Collections.frequency(names, "Page Seeker " + i));
        talents.scrollToPosition(page);
        shadowOf(Looper.getMainLooper()).idle();
        View next = talents.getLayoutManager().findViewByPosition(page);
        assertTrue(Backend.inWindow(next) && Backend.textView(next, names.get(page)) != null);
        // Back at its top and pulled down, it reloads its first page alone (once the load that the end asked for is
        // over: a pull while the footer loads is ignored).
        ViewGroup refresh = main.findViewById(R.id.rfl_talents);
        assertTrue(Backend.waitFor(() -> refresh.getChildAt(refresh.getChildCount() - 1).getHeight() == 0));
        talents.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        CandidatesJobsTest.pullDown(main, talents);
        assertTrue(Backend.waitFor(() -> talents.getAdapter().getItemCount() == page));
    }

    /** A job seeker of the test's own: the résumé's name, work years, city and an education entry's degree. */
    private static void seeker(String account, String name, int workYears, int city, int degree) {
        Backend.newUser(account, 1);
        String me = "{\"_t\":\"" + Backend.tokenOf(account) + "\",";
        Backend.post("/u/EDIT_RESUME_BASIC", me + "\"name\":\"" + name + "\",\"workYears\":" + workYears + ",\"liveCity\":" + city + "}");
        Backend.post(ApiUrls.SAVE_EDUCATION, me + "\"schoolName\":\"华北电力大学\",\"major\":102,\"degree\":" + degree + "}");
    }

    /** Taps the filter label and picks the choice in the list it opens. */
    private static void pick(MainActivity main, int label, String choice) {
        main.findViewById(label).performClick();
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), choice);
    }

    /** The test's seekers whose rows the list shows, in its order, each row scrolled into view. */
    private static List<String> listed(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                for (String name : new String[]{"Qin Yue", "Lu Chen", "Ma Rui", "Xu Bo"}) {
                    if (Backend.textView(list.getChildAt(c), name) != null && !shown.contains(name)) shown.add(name);
                }
            }
        }
        return shown;
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterWithoutPositionIsAskedForOneOnTheTalentTab() throws ReflectiveOperationException {
        MainActivity main = Backend.fromStart();
        tabShows(main, "人才", "发布职位");
        RecruiterPositionsJobsTest.answered(); // the talent list's reply (hasNoJob) sets what the search icon does
        assertEquals("应聘职位", ((TextView) main.findViewById(R.id.tv_talents_position)).getText().toString());
        main.findViewById(R.id.iv_talent_container_search).performClick();
        Dialog prompt = RecruiterPositionsJobsTest.latestDialog();
        assertTrue(Backend.textView(prompt.getWindow().getDecorView(), "开始找人前，先发个职位啊") != null);
    }

    @Test
    public void lastShownTabComesBackWithoutAnIndex() {
        main("我的");
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertEquals(MainActivity.TAB_ME,
                Robolectric.buildActivity(MainActivity.class, plain).setup().get().getCurrentTabIndex());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterSwitchesToJobSeekingOnTheMeTab() {
        Backend.post("api/user/profile/baseinfo/chgandresume", "{\"_t\":\"" + Backend.token + "\",\"name\":\"Zhao Lei\"}");
        MainActivity main = main("我的");
        // The user taps once the tab has loaded the card.
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "Zhao Lei")));
        row(main.findViewById(R.id.rv_me), "我要求职");
        Backend.textView(main.findViewById(R.id.rv_me), "我要求职").performClick();
        assertTrue(Backend.waitFor(() -> main.getTabIdentity() == 1));
        assertNotNull(Backend.textView(main.findViewById(R.id.main_tab_bar), "订阅"));
        assertEquals(MainActivity.TAB_ME, main.getCurrentTabIndex());
        // The job-seeking side offers the account's recruiter side back.
        assertTrue(Backend.waitFor(() -> {
            ((RecyclerView) main.findViewById(R.id.rv_me)).scrollToPosition(1);
            return Backend.textView(main.findViewById(R.id.rv_me), "我要招聘") != null;
        }));
        Backend.textView(main.findViewById(R.id.rv_me), "我要招聘").performClick();
        assertTrue(Backend.waitFor(() -> main.getTabIdentity() == 2));
    }

    /** Taps a shortcut row of the Me tab and opens the screen it starts, as the app would. */
    private static Activity shortcut(String name) {
        MainActivity main = main("我的");
        return Backend.tap(main, row(main.findViewById(R.id.rv_me), name));
    }

    /** The row of a list showing the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView shown = Backend.textView(list.getChildAt(c), text);
                if (shown != null && text.contentEquals(shown.getText())) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The screen a page number of the app's router opens, started from the main screen and set up. */
    private static Activity routed(String page, String extra) {
        MainActivity main = Backend.fromStart();
        ActivityRouter.start(main, page, extra);
        return Backend.opened(main);
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void olderSeekerMainScreenOpensEachTab() {
        Backend.post("api/user/profile/baseinfo/chgandresume", "{\"_t\":\"" + Backend.token + "\",\"name\":\"Li Na\"}");
        Backend.post("b/FAVORITE_HOST/FAVORITE_ADD", "{\"_t\":\"" + Backend.token + "\",\"id\":\"" + FindJobsJobsTest.publish("Saved Job", "Beijing") + "\",\"favType\":0}");
        // One saved campus project; two people who opened her card and asked to be her friends, both of whom she marked interesting.
        String project = Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"project\",\"corpId\":\"" + Backend.uid + "\",\"title\":\"Me Tab 校招\"}")
                .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
        Backend.post("b/FAVORITE_HOST/FAVORITE_ADD", "{\"_t\":\"" + Backend.token + "\",\"id\":\"" + project + "\",\"favType\":1}");
        ApplicationsJobsTest.subscribe(471, "Me Tab Sub");
        for (String account : new String[]{"13900000471", "13900000472"}) {
            Backend.post("u/ACCOST_INTEREST", "{\"_t\":\"" + Backend.token + "\",\"uid\":\"" + Backend.newUser(account, 1) + "\"}");
            String other = "{\"_t\":\"" + Backend.tokenOf(account) + "\",";
            Backend.post("u/SELF_CARD_URL", other + "\"uid\":\"" + Backend.uid + "\"}");
            Backend.post("u/ADD_FRIEND_URL", other + "\"desUid\":\"" + Backend.uid + "\"}");
        }
        NewCytavoOfficialMainActivity old = (NewCytavoOfficialMainActivity) routed("29", null);
        assertEquals(List.of("ChanceFragment", "JobFieldSecretNewsContainerFragment", "SquareFragment2", "NewMessageFragment", "MeFragment"),
                tabsShown(old, R.id.realtabcontent, R.id.radio_chance, R.id.radio_news, R.id.radio_square, R.id.radio_message, R.id.radio_me));
        // Its Me tab shows the card from the stand-in.
        // (up to ten seconds: on a busy machine this reply has come later than five)
        assertTrue(Backend.waitFor(() -> Backend.shows(old, "Li Na")) || Backend.waitFor(() -> Backend.shows(old, "Li Na")));
        // Its counts are the user's own records (one saved job), with no network error over them.
        assertTrue(Backend.waitFor(() -> "1".contentEquals(((TextView) old.findViewById(R.id.my_collect_text)).getText())));
        // 我感兴趣的人, 感兴趣的校招, 谁看过我 and 我的人脉 (its unanswered requests) read their counts.
        for (int[] count : new int[][]{{R.id.me_my_interested_per_text, 2}, {R.id.me_interested_project_text, 1}, {R.id.my_visitor_unhandle_text, 2},
                {R.id.my_contacts_unhandle_text, 2}})
            assertTrue(Backend.waitFor(() -> old.findViewById(count[0]).isShown() && String.valueOf(count[1]).contentEquals(((TextView) old.findViewById(count[0])).getText())));
        assertFalse(old.findViewById(R.id.layout_network_error).isShown());
        // 谁看过我's count stands right of its label, which reads whole.
        View visitors = Backend.textView(old.findViewById(R.id.layout_me_visitor), "谁看过我"), badge = old.findViewById(R.id.my_visitor_unhandle_text);
        assertTrue(visitors.getRight() <= badge.getLeft() && badge.getWidth() > 0);
        // 最后更新 reads the day of the résumé save above.
        assertTrue(Backend.waitFor(() -> Backend.shows(old, "最后更新 ：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))));
        // The subscription count stands beside its label 我的订阅, not over it.
        View label = Backend.textView(old.findViewById(R.id.layout_my_subscription), "我的订阅"), count = old.findViewById(R.id.tv_subscription_count);
        int[] at = new int[2], countAt = new int[2];
        label.getLocationInWindow(at);
        count.getLocationInWindow(countAt);
        assertTrue(countAt[0] >= at[0] + label.getWidth() && countAt[1] < at[1] + label.getHeight() && at[1] < countAt[1] + count.getHeight());
        // It reads her one subscription, and a tap opens the list of her subscriptions.
        assertTrue(Backend.waitFor(() -> "1".contentEquals(((TextView) count).getText())));
        Activity list = Backend.tap(old, old.findViewById(R.id.layout_my_subscription));
        assertTrue(list instanceof SubscribedChancesActivity);
        // While its request was out, the list showed the loading dialog, whose content is its progress mark.
        View mark = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
        assertTrue(mark instanceof android.widget.ProgressBar && mark.getVisibility() == View.VISIBLE);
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

    /** The operator publishes an item of a kind at the stand-in (fields as JSON members without braces). */
    private static String publish(String kind, String fields) {
        return Backend.post("admin/content/publish", "{\"kind\":\"" + kind + "\"," + fields + "}");
    }

    /** Taps the list item showing the text, as the list reports an item click. */
    private static void clickItem(View root, String text) {
        View v = Backend.textView(root, text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void discoverPageShowsTheOperatorsBannerBlocksAndFeed() {
        publish("discover_banner", "\"id\":1,\"redirectType\":1,\"redirectUrl\":\"http://127.0.0.1/a\"");
        publish("discover_block", "\"id\":2,\"redirectType\":1,\"redirectUrl\":\"http://127.0.0.1/b\"");
        publish("discover_feed", "\"title\":\"Spring job fair\",\"subTitle\":\"200 companies\",\"buttonTitle\":\"Go\",\"backGroundColor\":\"0xFFF3E0\",\"buttonColor\":\"0xFF6600\"");
        publish("discover_feed", "\"title\":\"Interview tips\",\"subTitle\":\"Read more\",\"buttonTitle\":\"Read\","
                + "\"redirectType\":0,\"redirectUrl\":\"http://127.0.0.1/tips\",\"backGroundColor\":\"0xE3F2FD\",\"buttonColor\":\"0x1E88E5\"");
        DiscoverUI discover = open(DiscoverUI.class, new Intent());
        assertTrue(Backend.waitFor(() -> Backend.shows(discover, "Spring job fair")
                && Backend.shows(discover, "Interview tips")));
        clickItem(discover.getWindow().getDecorView(), "Interview tips");
        Intent page = shadowOf(discover).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/tips", page.getStringExtra("url"));
    }

    @Test
    public void promotionAreaListsItsEntriesAndOpensOne() {
        publish("area_item", "\"squareId\":2,\"title\":\"Campus week\",\"description\":\"Internships\",\"redirectType\":2,\"redirectFlag\":1");
        publish("area_item", "\"squareId\":5,\"title\":\"Elsewhere\",\"redirectType\":2,\"redirectFlag\":1");
        Activity area = routed("18", "Hot areas");
        assertEquals(GuanggaoAreaActivity.class, area.getClass());
        assertTrue(Backend.waitFor(() -> Backend.shows(area, "Campus week")));
        assertEquals(false, Backend.shows(area, "Elsewhere"));
        clickItem(area.getWindow().getDecorView(), "Campus week");
        assertEquals(PositionfilterUI.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());

        ExcluysiveAreaActivity exclusive = open(ExcluysiveAreaActivity.class,
                new Intent().putExtra(ExcluysiveAreaActivity.EXTRA_SQUARE_ID, 5).putExtra(ExcluysiveAreaActivity.EXTRA_NAME, "Mine"));
        assertTrue(Backend.waitFor(() -> Backend.shows(exclusive, "Elsewhere")));
    }

    @Test
    public void guideClosesOnATapAndGuestEntrancesFollowTheOperator() {
        ActivityController<MeGuideActivity> guide = Robolectric.buildActivity(MeGuideActivity.class).setup();
        assertTrue(AppPreferences.getInstance(guide.get()).isMeKeyEnabled());
        guide.get().findViewById(R.id.rootview).performClick();
        assertTrue(guide.get().isFinishing());
        guide.destroy();
        // Seen once, the guide is not due again.
        assertEquals(false, AppPreferences.getInstance(guide.get()).isMeKeyEnabled());

        publish("visitor_entrance", "\"showVisitorEntrance\":true,\"showMiGu\":true,\"showMiGuYx\":false");
        // The splash screen asks the stand-in for the guest-entrance switches and keeps them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Backend.waitFor(() -> DataCacheManager.getInstance(RuntimeEnvironment.getApplication())
                .selectByID(ShowVisitorEntranceBean.class, 1) != null));
        NewCytavoOfficialMainActivity old = (NewCytavoOfficialMainActivity) routed("29", null);
        old.findViewById(R.id.radio_me).performClick();
        Backend.waitFor(() -> true);
        assertEquals(View.VISIBLE, old.findViewById(R.id.rl_me_mi_gu).getVisibility());
        assertEquals(View.GONE, old.findViewById(R.id.rl_me_mi_gu_quick).getVisibility());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void meTabCardShowsTheNameCompanyAndPosition() {
        Backend.post("api/user/profile/baseinfo/chgandresume", "{\"_t\":\"" + Backend.token
                + "\",\"name\":\"Wang Fang\",\"corpName\":\"Blue Sea Ltd\",\"position\":\"HR manager\"}");
        MainActivity main = main("我的");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "Wang Fang")
                && Backend.shows(main, "Blue Sea Ltd / HR manager")));
    }

    /** A student who names no company: her card reads the school and major she saved on the school form. */
    @Test
    public void meTabCardOfAStudentShowsHerSchoolAndMajor() {
        Backend.post(ApiUrls.EDIT_SCHOOL_INFO, "{\"_t\":\"" + Backend.token
                + "\",\"name\":\"Chen Xi\",\"schoolName\":\"浙江工商大学\",\"majorName\":\"市场营销\"}");
        MainActivity main = main("我的");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "Chen Xi") && Backend.shows(main, "浙江工商大学 / 市场营销")));
    }

    /** A one-pixel PNG, the picture of the operator's ads. */
    private static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    @Config(application = Backend.Recruiter.class)
    public void inviteBannerOfTheCandidateListOpensItsPage() {
        publish("invite_banner", "\"picture\":\"" + PIXEL + "\",\"schema\":\"http://127.0.0.1/invite\",\"title\":\"Invite\"");
        Activity candidates = shortcut("候选人管理");
        assertTrue(Backend.waitFor(() -> banner(candidates) != null && banner(candidates).isShown()));
        find(banner(candidates), ImageView.class).performClick();
        Intent page = shadowOf(candidates).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/invite", page.getStringExtra("url"));
    }

    private static BannerView banner(Activity screen) {
        return find(screen.getWindow().getDecorView(), BannerView.class);
    }

    /** The first view of the type under the root, breadth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            if (all.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) all.get(i)).getChildCount(); c++) all.add(((ViewGroup) all.get(i)).getChildAt(c));
            }
        }
        return null;
    }

    @Test
    public void popUpAdIsFetchedWhenTheServerAnnouncesIt() {
        String picUrl = publish("screen_ad", "\"picture\":\"" + PIXEL + "\",\"redirectUrl\":\"http://127.0.0.1/ad\",\"startDate\":0,\"endDate\":4102444800000");
        main("我的");
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null && SocketManager.getInstance().client.isOpen()));
        // The operator's account announces a new pop-up ad (message type 33); the app fetches its picture.
        Backend.newUser("13900000301", 2);
        Backend.post(ApiUrls.IM_MESSAGE_SEND, "{\"_t\":\"" + Backend.tokenOf("13900000301") + "\",\"toUid\":"
                + Backend.uid + ",\"msgType\":33,\"clientMsgId\":\"ad1\"}");
        String url = picUrl.replaceAll("(?s).*\"picUrl\":\"([^\"]+)\".*", "$1");
        assertTrue(Backend.waitFor(() -> ScreenAdManager.getInstance().isImageCached(url)));
    }

    @Test
    public void productAdShowsAfterAPaidTopUp() {
        publish("pay_ad", "\"picture\":\"" + PIXEL + "\"");
        Activity wallet = shortcut("钱包");
        GridView levels = wallet.findViewById(R.id.gv_levels);
        assertTrue(Backend.waitFor(() -> levels.getChildCount() > 0));
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertTrue(Backend.waitFor(() -> payDialog() != null));
        payDialog().findViewById(R.id.ll_pay_type).performClick();
        ViewGroup ways = payDialog().findViewById(R.id.containerview);
        for (int i = 0; i < ways.getChildCount(); i++) {
            TextView way = ways.getChildAt(i).findViewById(R.id.tv_item_title);
            if (way != null && "支付宝".contentEquals(way.getText())) ways.getChildAt(i).performClick();
        }
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        payDialog().findViewById(R.id.rl_pay).performClick();
        // The payment service tells the stand-in that the top-up was paid.
        Pattern prepaid = Pattern.compile("\"orderId\":\"(\\d+)\"[^{}]*\"prepayId\"");
        String[] order = new String[1];
        assertTrue(Backend.waitFor(() -> {
            Matcher m = prepaid.matcher(Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}"));
            return m.find() && (order[0] = m.group(1)) != null;
        }));
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + order[0] + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayGuangGaoDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    private static Dialog payDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rl_pay) != null) return d;
        }
        return null;
    }

    /** Issue 32: a Me row shows its own label and line, and no text of the layout's own. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void meRowShowsOnlyItsOwnLabelAndLine() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        // On a phone each row holds its own views only: the rows down to 收藏的公司 show in the window as the tab opens.
        TextView corps = Backend.textView(main.findViewById(R.id.rv_me), "收藏的公司");
        assertTrue(corps != null && Backend.inWindow(corps));
        ViewGroup wallet = (ViewGroup) Backend.row(main.findViewById(R.id.rv_me), "钱包");
        List<String> shown = new ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(wallet));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
                shown.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        assertEquals(List.of("钱包", "充值享用更多特权"), shown);
    }
}
