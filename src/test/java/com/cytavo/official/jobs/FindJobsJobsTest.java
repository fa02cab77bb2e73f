package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.chat.position.activity.EditPositionIntroActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.fragment.PositionPubInternshipFragment;
import com.cytavo.official.chat.position.fragment.PositionPubParttimeFragment;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.DeliverResultActivity;
import com.cytavo.official.ui.DeliverSuccessActivity;
import com.cytavo.official.ui.EeSearchActivity;
import com.cytavo.official.ui.GoudaChanceModifyConditionUI;
import com.cytavo.official.ui.GoudaChanceUI;
import com.cytavo.official.ui.HotRecruitJobActivity;
import com.cytavo.official.ui.HrEmergRecruitActivity;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.LbsCommonAddressActivity;
import com.cytavo.official.ui.LbsPositionDeliverRecommendActivity;
import com.cytavo.official.ui.PartTimeFilterUI;
import com.cytavo.official.ui.PositionPageActivity;
import com.cytavo.official.ui.PositionfilterUI;
import com.cytavo.official.ui.PracticefilterUI;
import com.cytavo.official.ui.SearchJobsActivity;
import com.cytavo.official.ui.SharePicActivity;
import com.cytavo.official.ui.WorkLocationActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Issue 14: a job seeker finds, opens, saves and applies for positions a recruiter published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class FindJobsJobsTest {

    private static int recruiters;

    /** A recruiter publishes a position through the publish route the app uses, with the form's fields given (name, value ...); returns its jid. */
    static String publish(String name, String city, String... fields) {
        String account = "1370000" + String.format("%04d", ++recruiters), more = "";
        for (int i = 0; i + 1 < fields.length; i += 2) more += ",\"" + fields[i] + "\":\"" + fields[i + 1] + "\"";
        Backend.newUser(account, 2);
        String reply = Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + Backend.tokenOf(account)
                + "\",\"name\":\"" + name + "\",\"cityName\":\"" + city + "\",\"intro\":\"" + name + " wanted\"" + more + "}");
        return reply.replaceAll("(?s).*\"jid\":\"(\\d+)\".*", "$1");
    }

    /**
     * A new recruiter, passed by the reviewer, publishes a position through the app's form of that kind: full-time (4K-9K, 1-3年,
     * 本科, 北京), part-time (家教 › 小学家教, 150元/天, 周结), or an internship paid the given 元/月 (3天/周, 本科); the last two
     * in 北京 › 北京 picked in the address screen; then the app is the seeker's again.
     */
    static void publishThroughForm(String name, int kind, String... monthly) {
        String account = "1370000" + String.format("%04d", ++recruiters);
        Backend.post("/stub/review", "{\"uid\":\"" + Backend.newUser(account, 2) + "\",\"status\":\"1\",\"corpName\":\"澜湾咖啡烘焙\"}");
        String seeker = CytavoApp.userToken;
        int side = CytavoApp.identity;
        CytavoApp.userToken = Backend.tokenOf(account);
        CytavoApp.identity = 2;
        AuthorizeStatus.requestPreChooseType(RuntimeEnvironment.getApplication());
        assertTrue(Backend.waitFor(AuthorizeStatus::hasAuthorized));
        Activity pub = RecruiterPositionsJobsTest.openPublish(kind);
        if (kind == PubPositionActivity.KIND_PART_TIME) fillPartTime(pub, name);
        else if (kind == PubPositionActivity.KIND_INTERNSHIP) fillInternship(pub, name, monthly[0]);
        else {
            RecruiterPositionsJobsTest.fillFullTime(pub, name);
            pub.findViewById(R.id.ll_position_salary).performClick();
            RecruiterPositionsJobsTest.salaryWheels("4K", "9K");
            RecruiterPositionsJobsTest.latestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        }
        pub.findViewById(R.id.rl_pub).performClick();
        assertTrue(Backend.waitFor(pub::isFinishing));
        AuthorizeStatus.clearPreChooseType();
        CytavoApp.userToken = seeker;
        CytavoApp.identity = side;
    }

    /** Fills the internship form through its pickers (pay 元/月, 3天/周, 本科), then its intro and address. */
    private static void fillInternship(Activity pub, String name, String monthly) {
        View form = RecruiterPositionsJobsTest.form(pub, PositionPubInternshipFragment.class);
        form.findViewById(R.id.ll_position_type).performClick();
        for (String type : new String[]{"技术", "Android开发", "Android开发工程师"}) RecruiterPositionsJobsTest.pick(type);
        ((EditText) form.findViewById(R.id.tv_position_name)).setText(name);
        int[] fields = {R.id.ll_position_salary, R.id.ll_position_days, R.id.ll_position_degree};
        String[] picks = {"元/月", "3天/周", "本科"};
        for (int f = 0; f < fields.length; f++) {
            form.findViewById(fields[f]).performClick();
            RecruiterPositionsJobsTest.pick(picks[f]);
        }
        ((EditText) form.findViewById(R.id.et_position_salary)).setText(monthly);
        introAndAddress(pub, form, "整理用户调研数据");
    }

    /** Fills the part-time form through its pickers (家教 › 小学家教 and its first sub-type, 150元/天, a time, 周结), then its intro and address. */
    private static void fillPartTime(Activity pub, String name) {
        View form = RecruiterPositionsJobsTest.form(pub, PositionPubParttimeFragment.class);
        form.findViewById(R.id.ll_position_type).performClick();
        pick(RecruiterPositionsJobsTest.latestDialog(), "家教", "小学家教");
        form.findViewById(R.id.ll_position_sub_type).performClick();
        Dialog sub = RecruiterPositionsJobsTest.latestDialog();
        RecruiterPositionsJobsTest.touch(sub.getWindow().getDecorView(), ((ViewGroup) sub.findViewById(R.id.gv_course)).getChildAt(0));
        sub.findViewById(R.id.dictdialog_right_tv).performClick();
        ((EditText) form.findViewById(R.id.tv_position_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_position_salary)).setText("150");
        form.findViewById(R.id.ll_position_time).performClick();
        ((GridView) RecruiterPositionsJobsTest.latestDialog().findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        RecruiterPositionsJobsTest.latestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        form.findViewById(R.id.ll_position_settling).performClick();
        pick(RecruiterPositionsJobsTest.latestDialog(), "周结");
        introAndAddress(pub, form, "小学数学辅导");
    }

    /** The form's intro screen, then its address screen: 北京 › 北京 picked in its city picker, and a street. */
    private static void introAndAddress(Activity pub, View form, String intro) {
        form.findViewById(R.id.ll_position_intro).performClick();
        RecruiterPositionsJobsTest.returnFrom(pub, EditPositionIntroActivity.class, a -> ((EditText) a.findViewById(R.id.et_position_intro)).setText(intro));
        form.findViewById(R.id.ll_position_addr).performClick();
        RecruiterPositionsJobsTest.returnFrom(pub, EditPositionAddrActivity.class, a -> {
            a.findViewById(R.id.ll_position_city).performClick();
            pick(RecruiterPositionsJobsTest.latestDialog(), "北京", "北京");
            ((EditText) a.findViewById(R.id.auto_complete_tv)).setText("海淀区中关村大街1号");
        });
    }

    /** The job detail as the card screen opens it (its bean carries the jid). */
    static PositionDetailActivity detail(String jid) {
        GoudaJobResponseBean bean = new GoudaJobResponseBean();
        bean.setJid(jid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(PositionDetailActivity.class, i).setup().get();
    }

    /**
     * Lets replies still on their way reach the screens of the test that asked for them: a request
     * whose reply is never delivered would hold back the next identical one of a later test.
     */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void viewJobDetail() {
        // Under its company's name, the job's page reads the industry, city and nature the company form stored.
        for (String[] c : new String[][]{{"Kotlin Developer", "Kotlin Co", "101", "2", "杭州西湖区文三路1号", "软件开发 | 杭州 | 民营"},
                {"Bank Teller", "Teller Bank", "201", "1", "北京海淀区1号", "银行 | 北京 | 国企"}}) {
            String jid = publish(c[0], "Beijing");
            Backend.post("api/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf("1370000" + String.format("%04d", recruiters))
                    + "\",\"fullName\":\"" + c[1] + "\",\"industry\":" + c[2] + ",\"nature\":" + c[3] + ",\"address\":\"" + c[4] + "\"}");
            Activity a = detail(jid);
            assertTrue(Backend.waitFor(() -> shows(a, c[0])));
            assertEquals(c[5], String.valueOf(((TextView) a.findViewById(R.id.company_introduction)).getText()));
            // No chat icon shows that nothing answers: the full HR card, which this page never fills, stays hidden.
            assertFalse(a.findViewById(R.id.view_hr).findViewById(R.id.iv_chat).isShown());
        }
        // A part-time job, posted as its form posts it (35 元/小时, 日结), reads its settlement on its page.
        String partTime = Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + Backend.tokenOf("1370000" + String.format("%04d", recruiters))
                + "\",\"name\":\"Weekend Promoter\",\"kind\":4,\"partTimeSalary\":35,\"partTimeSalaryUnit\":1,\"partTimeSalarySettling\":1,"
                + "\"partTimeSalarySettlingName\":\"日结\"}").replaceAll("(?s).*\"jid\":\"(\\d+)\".*", "$1");
        Activity page = detail(partTime);
        assertTrue(Backend.waitFor(() -> shows(page, "Weekend Promoter")));
        assertEquals("日结", String.valueOf(((TextView) page.findViewById(R.id.edu_level)).getText()));
    }

    @Test
    public void applyWithoutVerifiedPhoneAsksForPhoneFirst() {
        String jid = publish("Night Nurse", "Beijing");
        Backend.newUser("nophone@example.com", 1);
        CytavoApp.userToken = Backend.tokenOf("nophone@example.com");
        Activity a = detail(jid);
        assertTrue(Backend.waitFor(() -> shows(a, "Night Nurse")));
        a.findViewById(R.id.btnDeliver_linearlayout).performClick();
        assertTrue(Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d instanceof MobileUnVerifyDialog && d.isShowing() && d.findViewById(R.id.et_mobile).isShown())));
        assertFalse(applied(CytavoApp.userToken).contains("Night Nurse"));
    }

    /** A job its recruiter deleted after it was listed: its page opens with no chat tip and stays open. */
    @Test
    public void openJobDeletedSinceItWasListed() {
        String jid = publish("Night Porter", "Beijing");
        Backend.post("api/business/job/operate/delete", "{\"_t\":\"" + Backend.tokenOf("1370000" + String.format("%04d", recruiters))
                + "\",\"jid\":\"" + jid + "\"}");
        Activity a = detail(jid);
        assertTrue(Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(a.isFinishing() || a.findViewById(R.id.remainder_chat).isShown() || shows(a, "Night Porter"));
    }

    /**
     * From the subscriptions tab's search button: typing suggests published jobs, a keyword search
     * lists the matching one, whose row opens its detail with its id; each 职位类型 lists its own kind of job alone (实习's 薪资 those in its band); the
     * keyword is offered again.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void searchJobsByKeyword() {
        // The two part-time jobs as their form posts them: no monthly pay (0 to 0).
        publish("Rust Weekly Helper", "Beijing\",\"kind\":\"4\",\"fullTimeSalaryStart\":\"0\",\"fullTimeSalaryEnd\":\"0\",\"partTimeSalarySettling\":\"2");
        publish("Rust Intern", "Beijing", "kind", "3", "internshipSalary", "1800", "internshipSalaryUnit", "3");
        publish("Rust Paid Intern", "Beijing", "kind", "3", "internshipSalary", "4500", "internshipSalaryUnit", "3");
        publish("Rust Helper", "Beijing\",\"kind\":\"4\",\"fullTimeSalaryStart\":\"0\",\"fullTimeSalaryEnd\":\"0\",\"partTimeSalarySettling\":\"1");
        String rust = publish("Rust Developer", "Beijing\",\"fullTimeSalaryStart\":\"6\",\"fullTimeSalaryEnd\":\"11");   // 5K-10K a month
        publish("Rust Architect", "Beijing");
        publish("Rust Tester", "Beijing");
        publish("Sales Manager", "Beijing");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "订阅");
        Activity a = Backend.tap(main, main.findViewById(R.id.iv_subscribe_search));
        assertFalse(Backend.shows(a, "网络异常") || Backend.shows(a, "重新加载"));
        EditText box = a.findViewById(R.id.search_content);
        // The first letter typed in lower case suggests the jobs that hold it as typed, no blank row for Rust Intern.
        box.setText("i");
        assertTrue(Backend.waitFor(() -> Backend.shows(a, "Rust Architect") && suggestsOnly(a.findViewById(R.id.suggest_listview), "i")));
        box.setText("Sal");
        assertTrue(Backend.waitFor(() -> shows(a, "Sales Manager")));
        box.setText("Rust");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.praListView)).getRefreshableView();
        assertTrue(Backend.waitFor(() -> inRows(results, "Rust Developer")));
        assertFalse(shows(a, "Sales Manager"));
        // The results fill the room from under the search box and its one row of filters to the bottom of the window.
        View found = a.findViewById(R.id.search_result_layout), content = a.findViewById(android.R.id.content);
        int[] at = new int[2], under = new int[2], end = new int[2], first = new int[2];
        found.getLocationInWindow(at);
        box.getLocationInWindow(under);
        content.getLocationInWindow(end);
        assertTrue(Backend.inWindow(found) && at[1] >= under[1] + box.getHeight()
                && at[1] + found.getHeight() == end[1] + content.getHeight());
        // The first result row starts in the upper third of the window.
        results.getChildAt(results.getHeaderViewsCount() - results.getFirstVisiblePosition()).getLocationInWindow(first);
        assertTrue(first[1] < a.getWindow().getDecorView().getHeight() / 3);
        // Each row takes the height of its content: the three matching jobs are rows seen in the window at once.
        assertTrue(Backend.waitFor(() -> seenRow(results, "Rust Developer") && seenRow(results, "Rust Architect")
                && seenRow(results, "Rust Tester")));
        View row = Backend.row(results, "Rust Developer");
        // Published today, the row reads the time of day it was published.
        assertTrue(String.valueOf(((TextView) row.findViewById(R.id.tv_time)).getText()).matches("\\d\\d:\\d\\d"));
        results.performItemClick(row, results.getPositionForView(row), 0);
        Intent opened = next(a, PositionDetailActivity.class);
        assertTrue(opened != null && rust.equals(opened.getStringExtra("jid")));
        // Each 职位类型 lists its own kind of job alone; 兼职's pay filter reads 结算.
        String[][] kinds = {{"全职", "Rust Developer"}, {"实习", "Rust Intern"}, {"兼职", "Rust Helper"}};
        for (String[] k : kinds) {
            a.findViewById(R.id.ll_postionType).performClick();
            ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
            View type = Backend.row(types, k[0]);
            types.performItemClick(type, types.getPositionForView(type), 0);
            assertTrue(k[0], Backend.waitFor(() -> Arrays.stream(kinds).allMatch(o -> inRows(results, o[1]) == (o == k))));
            if (k[0].equals("实习")) {   // its 薪资 4000元/月以上 keeps the internship paid 4500元/月, not the one paid 1800元/月
                a.findViewById(R.id.ll_saleryLayout).performClick();
                ResumeJobsTest.pick("4000元/月以上");
                assertTrue(Backend.waitFor(() -> inRows(results, "Rust Paid Intern") && !inRows(results, "Rust Intern")));
            }
        }
        assertTrue(Backend.textView(a.findViewById(R.id.ll_saleryLayout), "结算") != null);
        // 结算 日结 keeps the day-paid part-time job and leaves the week-paid one out.
        a.findViewById(R.id.ll_saleryLayout).performClick();
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View daily = Backend.row(ways, "日结");
        ways.performItemClick(daily, ways.getPositionForView(daily), 0);
        assertTrue(Backend.waitFor(() -> inRows(results, "Rust Helper") && !inRows(results, "Rust Weekly Helper")));
        // 全职 then puts the slot back to 薪资 and drops the 日结 pick with it: the full-time jobs are listed again.
        a.findViewById(R.id.ll_postionType).performClick();
        ResumeJobsTest.pick("全职");
        assertTrue(Backend.waitFor(() -> inRows(results, "Rust Developer")) && Backend.textView(a.findViewById(R.id.ll_saleryLayout), "薪资") != null);
        Activity again = open(EeSearchActivity.class, new Intent().putExtra("intent_search_type", EeSearchActivity.SEARCH_TYPE_POSITION));
        assertTrue(Backend.waitFor(() -> shows(again, "Rust")));
    }

    /** In the search's 实习 results, a tapped row opens that internship's detail. */
    @Test
    public void searchedInternshipOpensItsDetail() {
        publish("Kotlin Developer", "Beijing");
        String intern = publish("Kotlin Intern", "Beijing", "kind", "3");
        publish("Kotlin Tester", "Beijing");   // the intern is neither the first nor the last job published
        Activity a = searchedInternships("Kotlin");
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.praListView)).getRefreshableView();
        View row = Backend.row(results, "Kotlin Intern");
        results.performItemClick(row, results.getPositionForView(row), 0);
        assertEquals(intern, next(a, PositionDetailActivity.class).getStringExtra("jid"));
    }

    /** In the search's 实习 results, a tap on 投递 of an internship not applied to yet applies, and the row then reads 已投递. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void searchedInternshipAppliesFromItsRow() {
        publish("Scala Developer", "Beijing");
        publish("Scala Intern", "Beijing", "kind", "3");
        Activity a = searchedInternships("Scala");
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.praListView)).getRefreshableView();
        TextView apply = Backend.row(results, "Scala Intern").findViewById(R.id.tv_apply);
        assertEquals("投递", String.valueOf(apply.getText()));
        RecruiterPositionsJobsTest.touch(a.getWindow().getDecorView(), apply);
        assertTrue(Backend.waitFor(() -> applied(Backend.token).contains("Scala Intern")));
        TextView done = Backend.row(results, "Scala Intern").findViewById(R.id.tv_apply);
        assertTrue("已投递".equals(String.valueOf(done.getText())) && !done.isEnabled());
    }

    /** In the search's 实习 results, a tap on 投递 and a new search before its answer: the internship is applied to and the new results stay listed. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void searchedInternshipAppliedThenSearchedAgain() {
        publish("Erlang Developer", "Beijing");
        publish("Erlang Intern", "Beijing", "kind", "3");
        publish("Haskell Developer", "Beijing");
        Activity a = searchedInternships("Erlang");
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.praListView)).getRefreshableView();
        EditText box = a.findViewById(R.id.search_content);
        Backend.row(results, "Erlang Intern").findViewById(R.id.tv_apply).performClick();
        box.setText("Haskell");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Backend.waitFor(() -> inRows(results, "Haskell Developer") && "投递成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(applied(Backend.token).contains("Erlang Intern") && !a.isFinishing());
    }

    /**
     * From the start, 订阅's search for the word, narrowed by 实习: the search screen once its results list the word's intern
     * and no longer its developer.
     */
    private static Activity searchedInternships(String word) {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "订阅");
        Activity a = Backend.tap(main, main.findViewById(R.id.iv_subscribe_search));
        EditText box = a.findViewById(R.id.search_content);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.praListView)).getRefreshableView();
        assertTrue(Backend.waitFor(() -> inRows(results, word + " Developer")));
        a.findViewById(R.id.ll_postionType).performClick();
        ResumeJobsTest.pick("实习");
        assertTrue(Backend.waitFor(() -> inRows(results, word + " Intern") && !inRows(results, word + " Developer")));
        return a;
    }

    /**
     * Each job list shows a published job. The full-time one, at a phone's size, has its four filters in one row under
     * its title (with the title's search image), each job beside its company's logo, and with more jobs than a page
     * (30) it lists each job once, all of them, once its footer has been tapped at its end for each next page. The 实习
     * list's 薪资 keeps the internships paid by the month within the picked band (one published through the internship form), and so does its 高级筛选's 月薪.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void browseJobListsByType() {
        java.util.Set<String> paged = new java.util.HashSet<>();
        for (int i = 0; i < 31; i++) paged.add(publish("Paged Job " + i, "Beijing"));
        paged.add(publish("Backend Developer", "Beijing"));
        publishThroughForm("咖啡烘焙师", PubPositionActivity.KIND_FULL_TIME);
        publish("Campus Intern", "Beijing\",\"kind\":\"3");
        for (String[] d : new String[][]{{"Bachelor Intern", "4"}, {"College Intern", "3"}, {"Master Intern", "5"}})
            publish(d[0], "Beijing\",\"kind\":\"3\",\"degree\":\"" + d[1]);
        for (String[] f : new String[][]{{"Software Intern", "2", "101"}, {"Bank Intern", "2", "201"}, {"State Intern", "1", "101"}}) {   // 大专, at a 民营/国企 company of 软件开发/银行
            publish(f[0], "Beijing\",\"kind\":\"3\",\"degree\":\"3");
            Backend.post("api/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf("1370000" + String.format("%04d", recruiters)) + "\",\"fullName\":\"" + f[0] + " Co\",\"nature\":" + f[1] + ",\"industry\":" + f[2] + "}");
        }
        publish("Weekend Helper", "Beijing\",\"kind\":\"4");
        publish("Daily Promoter", "Beijing\",\"kind\":\"4\",\"partTimeSalarySettling\":1,\"partTimeProfession\":\"101,101,102");
        publish("Weekly Tutor", "Beijing\",\"kind\":\"4\",\"partTimeSalarySettling\":2,\"partTimeProfession\":\"201,201");
        publishThroughForm("月薪实习生", PubPositionActivity.KIND_INTERNSHIP, "3500");   // internships paid by the month (one through the internship form) or the day
        String[][] paid = {{"月薪实习生"}, {"Low Month Intern", "1800", "3"}, {"High Month Intern", "4500", "3"}, {"Day Paid Intern", "150", "2"}};
        for (int i = 1; i < paid.length; i++) publish(paid[i][0], "Beijing", "kind", "3", "internshipSalary", paid[i][1], "internshipSalaryUnit", paid[i][2]);
        Activity[] jobs = new Activity[1];
        // Each list holds its own kind only: full-time jobs, internships, part-time jobs.
        java.util.List<String> own = Arrays.asList("Backend Developer", "Campus Intern", "Weekend Helper");
        java.util.List<Class<? extends Activity>> lists = Arrays.asList(PositionfilterUI.class, PracticefilterUI.class, PartTimeFilterUI.class);
        for (Class<? extends Activity> c : lists) {
            Activity a = open(c, new Intent());
            String mine = own.get(lists.indexOf(c));
            assertTrue(c.getSimpleName(), Backend.waitFor(() -> shows(a, mine)));
            for (String job : own) assertEquals(c.getSimpleName() + " " + job, job.equals(mine), shows(a, job));
            // The 实习 list's 薪资 keeps the internships paid by the month within the band: 2000-4000元/月 the 3500元/月 one, 4000元/月以上 the 4500元/月 one.
            if (a instanceof PracticefilterUI) for (String[] band : new String[][]{{"2000-4000元/月", paid[0][0]}, {"4000元/月以上", paid[2][0]}}) {
                a.findViewById(R.id.ll_saleryLayout).performClick();
                ResumeJobsTest.pick(band[0]);
                assertTrue(band[0], Backend.waitFor(() -> Arrays.stream(paid).allMatch(p -> shows(a, p[0]) == p[0].equals(band[1]))));
            }
            // 高级筛选's 月薪 2000-4000元/月 keeps the 3500元/月 one alone of them.
            if (a instanceof PracticefilterUI) {
                Activity pay = Backend.tap(a, a.findViewById(R.id.ll_degreeLayout));
                pay.findViewById(R.id.salarymonth_choice).performClick();
                ResumeJobsTest.pick("2000-4000元/月");
                pay.findViewById(R.id.PositionMostSearchBtn).performClick();
                assertTrue(Backend.waitFor(() -> Arrays.stream(paid).allMatch(p -> shows(a, p[0]) == p[0].equals(paid[0][0]))));
            }
            // The 实习 list's fourth filter opens 高级筛选: no 兼职类型 row, and its close image, in the window, closes it.
            if (a instanceof PracticefilterUI) {
                Activity filter = Backend.tap(a, a.findViewById(R.id.ll_degreeLayout));
                ImageView close = filter.findViewById(R.id.leftBtn);
                assertTrue(!filter.findViewById(R.id.jianzhileixingLinearLayout).isShown() && Backend.inWindow(close) && close.getDrawable() != null);
                close.performClick();
                assertTrue(filter.isFinishing());
                // It reopens with its close image in the top bar, above its first row; its 学历 本科 keeps the 本科 internship only.
                Activity again = Backend.tap(a, a.findViewById(R.id.ll_degreeLayout));
                int[] closeAt = new int[2], cityAt = new int[2];
                again.findViewById(R.id.leftBtn).getLocationInWindow(closeAt);
                again.findViewById(R.id.chengshiLinearlayout).getLocationInWindow(cityAt);
                assertTrue(closeAt[1] + again.findViewById(R.id.leftBtn).getHeight() <= cityAt[1]);
                Backend.textView(again.findViewById(R.id.eduRequir_labels), "本科").performClick();
                again.findViewById(R.id.PositionMostSearchBtn).performClick();
                assertTrue(Backend.waitFor(() -> shows(a, "Bachelor Intern") && !shows(a, "College Intern") && !shows(a, "Master Intern")));
                // Then 专科 keeps the 大专 internships; 私营/股份制 drops the 国企 company's; 互联网 keeps the 互联网/IT › 软件开发 company's, not the bank's.
                int[] rowOf = {R.id.eduRequir_labels, R.id.companyNature_labels, R.id.industry_labels};
                String[] pick = {"专科", "私营/股份制", "互联网"}, kept = {"College Intern", "Software Intern", "Software Intern"}, gone = {"Bachelor Intern", "State Intern", "Bank Intern"};
                for (int i = 0; i < pick.length; i++) {
                    Activity more = Backend.tap(a, a.findViewById(R.id.ll_degreeLayout));
                    Backend.textView(more.findViewById(rowOf[i]), pick[i]).performClick();
                    more.findViewById(R.id.PositionMostSearchBtn).performClick();
                    int n = i;
                    assertTrue(pick[i], Backend.waitFor(() -> shows(a, kept[n]) && !shows(a, gone[n])));
                }
            }
            if (jobs[0] == null) jobs[0] = a;
            // The 兼职 list's three filters read their words before a pick.
            if (a instanceof PartTimeFilterUI) assertTrue(Backend.textView(a.findViewById(R.id.ll_city), "地点") != null
                    && Backend.textView(a.findViewById(R.id.ll_part_time), "兼职类型") != null && Backend.textView(a.findViewById(R.id.ll_salary_setting), "结算方式") != null);
            // Its 结算方式 日结 drops the 周结 job and 不限 brings it back; its 兼职类型 促销 › 超市促销 drops the 家教 job.
            if (a instanceof PartTimeFilterUI) {
                for (String way : new String[]{"日结", "不限"}) {
                    a.findViewById(R.id.ll_salary_setting).performClick();
                    ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
                    View row = Backend.row(ways, way);
                    ways.performItemClick(row, ways.getPositionForView(row), 0);
                    assertTrue(way, Backend.waitFor(() -> shows(a, "Daily Promoter") && shows(a, "Weekly Tutor") == way.equals("不限")));
                }
                a.findViewById(R.id.ll_part_time).performClick();
                int[] levels = {R.id.singledict_lv, R.id.secondarydict_lv};
                for (int i = 0; i < 2; i++) {
                    ListView types = ShadowDialog.getLatestDialog().findViewById(levels[i]);
                    View row = Backend.row(types, i == 0 ? "促销" : "超市促销");
                    types.performItemClick(row, types.getPositionForView(row), 0);
                }
                assertTrue(Backend.waitFor(() -> shows(a, "Daily Promoter") && !shows(a, "Weekly Tutor")));
            }
        }
        Activity list = jobs[0];
        View type = list.findViewById(R.id.ll_postionType), years = list.findViewById(R.id.ll_workyearsLayout), search = list.findViewById(R.id.searchBt);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.praListView)).getRefreshableView();
        int[] typeAt = new int[2], yearsAt = new int[2], searchAt = new int[2], rowsAt = new int[2];
        type.getLocationInWindow(typeAt);
        years.getLocationInWindow(yearsAt);
        search.getLocationInWindow(searchAt);
        rows.getLocationInWindow(rowsAt);
        assertTrue(Backend.textView(type, "职位类别") != null && Backend.textView(years, "工作年限") != null && Backend.inWindow(years)
                && typeAt[1] == yearsAt[1] && typeAt[1] >= searchAt[1] + search.getHeight() && rowsAt[1] >= typeAt[1] + type.getHeight());
        assertTrue(Backend.inWindow(search) && search.getBackground() != null);
        View row = Backend.row(rows, "Backend Developer"), logo = row.findViewById(R.id.corpLogo), name = row.findViewById(R.id.name);
        assertTrue(name.getLeft() >= logo.getRight() && name.getTop() < logo.getBottom());
        // The job published through the form reads its salary range, and its experience and degree by name; its page reads the range, the least years and the degree too.
        View coffee = Backend.row(rows, "咖啡烘焙师");
        assertEquals("4K-9K", String.valueOf(((TextView) coffee.findViewById(R.id.salary)).getText()));
        assertEquals("北京 | 1-3年 | 本科", String.valueOf(((TextView) coffee.findViewById(R.id.otherText)).getText()));
        rows.performItemClick(coffee, rows.getPositionForView(coffee), 0);
        Activity jobPage = Backend.opened(list);
        assertTrue(Backend.waitFor(() -> Backend.textView(jobPage.getWindow().getDecorView(), "4K-9K") != null
                && Backend.textView(jobPage.getWindow().getDecorView(), "4K-9K").getId() == R.id.tv_salary));
        assertEquals("1年及以上工作经验", String.valueOf(((TextView) jobPage.findViewById(R.id.tv_workExperience)).getText()));
        assertEquals("本科", String.valueOf(((TextView) jobPage.findViewById(R.id.edu_level)).getText()));
        Adapter items = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        View more = list.findViewById(R.id.footer);
        for (int page = 0; more.getVisibility() == View.VISIBLE && page < 5; page++) {
            rows.setSelection(rows.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Backend.inWindow(more));
            int before = items.getCount();
            more.performClick();
            assertTrue(Backend.waitFor(() -> items.getCount() > before || more.getVisibility() != View.VISIBLE));
        }
        assertTrue(more.getVisibility() != View.VISIBLE);
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (int i = 0; i < items.getCount(); i++) assertTrue(listed.add(((com.cytavo.official.bean.SearchPositionBean) items.getItem(i)).getJid()));
        assertTrue(listed + " " + paged, listed.containsAll(paged));
        // 薪资 12-20K: the job paid 12K-15K stays, the one paid 6K-8K goes (their ranges as the publish form posts them).
        String hr = "1370000" + String.format("%04d", ++recruiters);
        Backend.newUser(hr, 2);
        for (String job : new String[]{"Head Chef\",\"fullTimeSalaryStart\":12,\"fullTimeSalaryEnd\":13", "Barista\",\"fullTimeSalaryStart\":7,\"fullTimeSalaryEnd\":9"})
            Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + Backend.tokenOf(hr) + "\",\"cityName\":\"Beijing\",\"name\":\"" + job + "}");
        list.findViewById(R.id.ll_saleryLayout).performClick();
        ListView bands = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View band = Backend.row(bands, "12-20K");
        bands.performItemClick(band, bands.getPositionForView(band), 0);
        assertTrue(Backend.waitFor(() -> Backend.textView(list.findViewById(R.id.saleryLayout), "12-20K") != null && items.getCount() > 0));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) names.add(((com.cytavo.official.bean.SearchPositionBean) items.getItem(i)).getName());
        assertTrue(names.toString(), names.contains("Head Chef") && !names.contains("Barista"));
        // The picked word reads in a colour other than its row's.
        TextView picked = Backend.textView(list.findViewById(R.id.ll_saleryLayout), "12-20K");
        View under = picked;
        while (!(under.getBackground() instanceof android.graphics.drawable.ColorDrawable)) under = (View) under.getParent();
        assertTrue(picked.getCurrentTextColor() != ((android.graphics.drawable.ColorDrawable) under.getBackground()).getColor());
        // The picker's first row, 不限, clears the pick: the list holds the job paid 6K-8K again.
        list.findViewById(R.id.ll_saleryLayout).performClick();
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View any = Backend.row(again, "不限");
        assertEquals(0, again.getPositionForView(any));
        again.performItemClick(any, 0, 0);
        assertTrue(Backend.waitFor(() -> Backend.textView(list.findViewById(R.id.ll_saleryLayout), "12-20K") == null
                && java.util.stream.IntStream.range(0, items.getCount()).anyMatch(i -> "Barista".equals(((com.cytavo.official.bean.SearchPositionBean) items.getItem(i)).getName()))));
    }

    /** The 兼职 list's 结算方式 月结, by which no job is paid, lists no job (issue 136). */
    @Test
    public void partTimeFilterWithNoJobsListsNone() {
        publish("Daily Promoter", "Beijing\",\"kind\":\"4\",\"partTimeSalarySettling\":1,\"partTimeProfession\":\"101,101,102");
        PartTimeFilterUI a = open(PartTimeFilterUI.class, new Intent());
        assertTrue(Backend.waitFor(() -> shows(a, "Daily Promoter")));
        a.findViewById(R.id.ll_salary_setting).performClick();
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View row = Backend.row(ways, "月结");
        ways.performItemClick(row, ways.getPositionForView(row), 0);
        assertTrue(Backend.waitFor(() -> !shows(a, "Daily Promoter")));
    }

    /** The 实习 list paged through its footer, then its 薪资 picked, lists the band's internship (issue 136). */
    @Test
    public void practiceFilterAfterPagingStartsAtTheFirstPage() {
        for (int i = 0; i < 31; i++) publish("Paged Intern " + i, "Beijing", "kind", "3");
        publish("High Month Intern", "Beijing", "kind", "3", "internshipSalary", "4500", "internshipSalaryUnit", "3");
        PracticefilterUI a = open(PracticefilterUI.class, new Intent());
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.praListView)).getRefreshableView();
        assertTrue(Backend.waitFor(() -> rows.getFooterViewsCount() > 0));
        Backend.row(rows, "点击加载更多").findViewById(R.id.footer).performClick();
        assertTrue(Backend.waitFor(() -> shows(a, "Paged Intern 0") && shows(a, "Paged Intern 30")));
        a.findViewById(R.id.ll_saleryLayout).performClick();
        ResumeJobsTest.pick("4000元/月以上");
        assertTrue(Backend.waitFor(() -> shows(a, "High Month Intern") && !shows(a, "Paged Intern 0")));
    }

    @Test
    public void hotAndUrgentJobs() {
        publish("Urgent Cook", "Beijing");
        for (Class<? extends Activity> c : Arrays.asList(HotRecruitJobActivity.class, HrEmergRecruitActivity.class)) {
            Activity a = open(c, new Intent());
            assertTrue(c.getSimpleName(), Backend.waitFor(() -> shows(a, "Urgent Cook")));
        }
    }

    /**
     * The job feed, newest first: its first and second rows open their own jobs; after a full page (30) its 加载更多 footer
     * ends the list, and a tap asks the stand-in again and adds the job it didn't have.
     */
    @Test
    public void positionFeed() {
        for (int i = 0; i < 28; i++) publish("Feed Filler " + i, "Beijing");
        String second = publish("Feed Reader", "Beijing"), first = publish("Feed Writer", "Beijing");
        Activity a = open(PositionPageActivity.class, new Intent());
        assertTrue(Backend.waitFor(() -> shows(a, "Feed Writer")));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.attention_company_lv)).getRefreshableView();
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getChildAt(i), list.getPositionForView(list.getChildAt(i)), 0);
            assertEquals(i == 0 ? first : second, next(a, PositionDetailActivity.class).getStringExtra("jid"));
        }
        publish("Feed Latecomer", "Beijing");
        Backend.row(list, "点击加载更多").findViewById(R.id.footer).performClick();
        assertTrue(Backend.waitFor(() -> shows(a, "Feed Latecomer")));
    }

    /**
     * A job page: at a phone's size it has most of the window under its title; its company row opens the job's company; its
     * 聊一聊 scrolls into the window, with no match card under it, and opens the chat with the job's HR; its HR card counts
     * the recruiter's jobs; saved after the recruiter marked the seeker 感兴趣, it shows the match card.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void officialJobDetailSwipesThroughList() {
        String first = publish("First Job", "Beijing");
        String second = publish("Second Job", "Beijing");
        String hr = Backend.tokenOf("1370000" + String.format("%04d", recruiters));
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + hr + "\",\"corpName\":\"Second Harbor Ltd\"}");
        // The operator's chat product (goodId 1000600) is free: the pay check lets the chat open.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        Activity a = open(JobInfoActivity.class, new Intent().putExtra(JobInfoActivity.keyJobIds, new String[]{first, second})
                .putExtra("clickIndex", 1));
        assertTrue(Backend.waitFor(() -> shows(a, "Second Job")));
        // Its company row opens the page of the job's company.
        View company = null, shown = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getView() != null && Backend.textView(f.getView(), "Second Job") != null) company = (shown = f.getView()).findViewById(R.id.ll_company_detail);
        // The shown page has most of the window, under the title bar at the top.
        int[] title = new int[2], top = new int[2];
        a.findViewById(R.id.title_rel).getLocationInWindow(title);
        shown.getLocationInWindow(top);
        assertTrue(shown.getHeight() > a.getWindow().getDecorView().getHeight() / 2 && title[1] < top[1]);
        Activity page = Backend.tap(a, company);
        assertTrue(Backend.waitFor(() -> shows(page, "Second Harbor Ltd")));
        View chat = shownChat(a.getWindow().getDecorView());
        assertTrue(chat != null);
        chat.requestRectangleOnScreen(new Rect(0, 0, chat.getWidth(), chat.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.inWindow(chat));
        // Before any mutual-interest reply, no match card stands under it.
        assertFalse(shown.findViewById(R.id.ll_interested_in_each_other).isShown());
        chat.performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Its HR card counts the recruiter's one job.
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_corp_jobcount)).getText().toString());
        // Once the recruiter marked her application 感兴趣, saving the job shows the match card.
        Backend.post("b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + Backend.token + "\",\"jid\":\"" + second + "\"}");
        String applyId = Backend.post("api/business/recruit/apply/list", "{\"_t\":\"" + hr + "\"}").replaceAll("(?s).*?\"applyId\":\"(\\d+)\".*", "$1");
        Backend.post("/api/business/recruit/apply/ajax/interest", "{\"_t\":\"" + hr + "\",\"encryptedId\":\"" + applyId + "\"}");
        a.findViewById(R.id.iv_collect).performClick();
        View match = shown.findViewById(R.id.ll_interested_in_each_other);
        assertTrue(Backend.waitFor(match::isShown));
    }

    /** The shown page's 聊一聊 (the pager lays out its neighbours too). */
    private static View shownChat(View v) {
        if (v.getId() == R.id.rl_job_detail_chat && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownChat(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void jobOnMapWithDirections() {
        String jid = publish("Map Courier", "Hangzhou"), hr = Backend.tokenOf("1370000" + String.format("%04d", recruiters));
        // A 12K-20K 3-5年 job in 杭州 and a 160元/天 本科 internship in 宁波, as the form posts them (city ids).
        for (String job : new String[]{"\"name\":\"Nearby Baker\",\"city\":401,\"fullTimeSalaryStart\":12,\"fullTimeSalaryEnd\":14,\"experience\":3",
                "\"name\":\"Nearby Intern\",\"kind\":3,\"city\":402,\"internshipSalary\":160,\"internshipSalaryUnit\":2,\"degree\":4"})
            Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + hr + "\"," + job + "}");
        Activity a = open(WorkLocationActivity.class, new Intent().putExtra("lat", 30.2).putExtra("lng", 120.1)
                .putExtra("jobAddr", "West Lake Road 1").putExtra("cityName", "Hangzhou").putExtra("jobId", jid));
        assertTrue(Backend.waitFor(() -> shows(a, "Nearby Baker")));
        // Each nearby job's line reads its city's name, then the full-time job's experience, the internship's degree.
        for (String[] job : new String[][]{{"Nearby Baker", " | 杭州 | 3-5年"}, {"Nearby Intern", " | 宁波 | 本科"}})
            assertEquals(job[1], String.valueOf(((TextView) Backend.row(a.findViewById(R.id.nearJob), job[0]).findViewById(R.id.otherText)).getText()));
        ((TextureMapView) a.findViewById(R.id.largeMap)).getMap().performMarkerClick(null);
        Intent directions = shadowOf(a).getNextStartedActivity();
        assertTrue(directions.getDataString().startsWith("http://api.map.baidu.com/direction?"));
        assertTrue(directions.getDataString().contains("destination=latlng:30.2,120.1|name:West%20Lake%20Road%201"));
    }

    @Test
    public void hrProfileWithAllTheirJobs() {
        String jid = publish("HR Own Job", "Beijing");
        String hr = Backend.post("b/JOB_HOST/JOB_DETAIL", "{\"jid\":\"" + jid + "\"}").replaceAll("(?s).*\"hrUid\":\"(\\d+)\".*", "$1");
        Activity a = open(HrJobsActivity.class, new Intent().putExtra("uid", Integer.parseInt(hr)).putExtra("name", "Ann"));
        assertTrue(Backend.waitFor(() -> shows(a, "HR Own Job")));
    }

    /** Applying opens the apply-success page, whose similar jobs (each once) are applied to in bulk. */
    @Test
    public void bulkApplyAfterApplying() {
        String jid = publish("Applied Job", "Beijing"), hr = Backend.tokenOf("1370000" + String.format("%04d", recruiters));
        for (String[] job : new String[][]{{"Similar Job", "3"}, {"Kindred Job", "2"}})   // 3-5年, 1-3年
            Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + hr + "\",\"name\":\"" + job[0] + "\",\"cityName\":\"Beijing\",\"experience\":" + job[1] + "}");
        Activity detail = detail(jid);
        assertTrue(Backend.waitFor(() -> shows(detail, "Applied Job")));
        detail.findViewById(R.id.btnDeliver_linearlayout).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Activity a = Backend.opened(detail);
        assertTrue(a instanceof DeliverSuccessActivity && applied(Backend.token).contains("Applied Job"));
        assertTrue(Backend.waitFor(() -> shows(a, "Similar Job")));
        ListView similar = a.findViewById(R.id.lv_job_page);
        int rows = 0;
        for (int i = 0; i < similar.getAdapter().getCount(); i++) rows += holds(similar.getAdapter().getView(i, null, similar), "Similar Job") ? 1 : 0;
        assertEquals(1, rows);
        // Each similar job's row reads its experience.
        assertEquals("|  1-3年", String.valueOf(((TextView) Backend.row(similar, "Kindred Job").findViewById(R.id.otherText)).getText()));
        View row = Backend.row(similar, "Similar Job");
        assertEquals("|  3-5年", String.valueOf(((TextView) row.findViewById(R.id.otherText)).getText()));
        similar.performItemClick(row, similar.getPositionForView(row), 0);
        a.findViewById(R.id.btnDeliver).performClick();
        Intent[] result = new Intent[1];
        assertTrue(Backend.waitFor(() -> (result[0] = next(a, DeliverResultActivity.class)) != null));
        assertTrue(applied(Backend.token).contains("Similar Job"));
        Activity done = Robolectric.buildActivity(DeliverResultActivity.class, result[0]).setup().get();
        assertEquals("1", ((TextView) done.findViewById(R.id.applyCount)).getText().toString());
    }

    /** On the apply-success page, a picked similar job's row stays marked after scrolling the list, and no other row is. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void pickedSimilarJobStaysMarkedWhileScrolling() {
        String jid = publish("Picked Origin", "Beijing"), hr = Backend.tokenOf("1370000" + String.format("%04d", recruiters));
        for (int i = 0; i < 6; i++)
            Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + hr + "\",\"name\":\"Alike " + i + "\",\"cityName\":\"Beijing\"}");
        Activity detail = detail(jid);
        assertTrue(Backend.waitFor(() -> shows(detail, "Picked Origin")));
        detail.findViewById(R.id.btnDeliver_linearlayout).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Activity a = Backend.opened(detail);
        assertTrue(Backend.waitFor(() -> shows(a, "Alike 0")));
        ListView similar = a.findViewById(R.id.lv_job_page);
        View row = Backend.row(similar, "Alike 0");
        similar.performItemClick(row, similar.getPositionForView(row), 0);
        for (int i : new int[]{5, 0, 3, 1})
            assertEquals("Alike " + i, i == 0, Backend.row(similar, "Alike " + i).isActivated());
    }

    /** A job its recruiter stopped, then deleted, while its page was open: applying fails with the server's word, and no success page opens. */
    @Test
    public void applyToAStoppedOrDeletedJobFails() {
        String jid = publish("Gone Job", "Beijing");
        Activity detail = detail(jid);
        assertTrue(Backend.waitFor(() -> shows(detail, "Gone Job")));
        for (String[] step : new String[][]{{"stopJob", "职位已停止招聘"}, {"delete", "职位不存在"}}) {
            Backend.post("api/business/job/operate/" + step[0], "{\"_t\":\"" + Backend.tokenOf("1370000" + String.format("%04d", recruiters))
                    + "\",\"jid\":\"" + jid + "\"}");
            detail.findViewById(R.id.btnDeliver_linearlayout).performClick();
            assertTrue(Backend.waitFor(() -> step[1].equals(ShadowToast.getTextOfLatestToast())));
        }
        assertEquals(null, shadowOf(detail).peekNextStartedActivity());
    }

    /**
     * Whether the screen shows the text, in a shown view or in a row its lists bind (rows are bound
     * through the list's own adapter, as the list lays them out when it has the room).
     */
    static boolean shows(Activity a, String text) {
        return Backend.shows(a, text) || inRows(a.getWindow().getDecorView(), text);
    }

    /** Whether a row the list has laid out (not one scrolled to) shows the text and is seen in its window. */
    static boolean seenRow(ListView list, String text) {
        for (int c = 0; c < list.getChildCount(); c++) {
            if (Backend.textView(list.getChildAt(c), text) != null) {
                return Backend.inWindow(list.getChildAt(c));
            }
        }
        return false;
    }

    /** Whether each row the search's suggestion list lays out holds the typed word (the list blanks a row that doesn't). */
    static boolean suggestsOnly(ListView words, String word) {
        for (int c = 0; c < words.getChildCount(); c++)
            if (!String.valueOf(((TextView) words.getChildAt(c).findViewById(R.id.tv_suggest_word)).getText()).contains(word)) return false;
        return true;
    }

    private static boolean inRows(View v, String text) {
        if (v instanceof AdapterView && v.isShown() && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                View row = ad.getView(i, null, (ViewGroup) v);
                if (row != null && holds(row, text)) return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (inRows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The next screen the activity started, if it is of that class. */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && c.getName().equals(i.getComponent().getClassName()) ? i : null;
    }

    /** Opens a screen as its callers start it. */
    static <T extends Activity> T open(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras)).setup().get();
    }

    /**
     * The LBS job page, opened as the nearby recommendations open a row, reads the job's name, pay and company, and lists a similar job
     * with its recruiter's rate; a plain job shows no invitation buttons, and its long description its first lines, 展开 the whole, 收起 the first again.
     * On a phone, 返回 stands above the job's name, and the name above the description; each 附近其他职位 row is the 170dp the page
     * gives it, so the last of three is brought whole into the window, and the recruiter's chat button shows an image. The list holds
     * the job's city's jobs alone (no Xian job). A row's 投递 is stored; the page that row opens offers no 投递, and its 收藏 and
     * 取消收藏 are stored; 投递 is stored too (the recruiter's candidates), and moves on to the recommendations, which list the other jobs.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void lbsJobPageShowsTheJobAndSimilarOnes() {
        String account = "1370000" + String.format("%04d", ++recruiters);
        Backend.newUser(account, 2);
        String token = Backend.tokenOf(account);
        Backend.post("api/auth/createcorp", "{\"_t\":\"" + token + "\",\"fullName\":\"Lbs Coffee Co\"}");
        String jid = Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + token + "\",\"name\":\"Lbs Barista\",\"cityName\":\"Beijing\","
                + "\"fullTimeSalaryStart\":5,\"fullTimeSalaryEnd\":7,\"intro\":\"Brew\\nServe\\nClean\\nOpen\\nClose\\nCount\\nOrder\"}").replaceAll("(?s).*\"jid\":\"(\\d+)\".*", "$1");
        publish("Lbs Baker", "Beijing");
        publish("Lbs Waiter", "Beijing");
        publish("Lbs Cashier", "Beijing");
        publish("Lbs Porter", "Xian");
        Activity a = open(com.cytavo.official.ui.LbsJobInfoActivity.class, new Intent().putExtra("jid", jid).putExtra("flag", 2)
                .putExtra("cityName", "Beijing").putExtra("whichActivity", "LbsJobInfoActivity"));
        assertTrue(Backend.waitFor(() -> shows(a, "Lbs Barista") && shows(a, "Lbs Baker")));
        assertEquals("4K-6K", String.valueOf(((TextView) a.findViewById(R.id.tv_salary)).getText()));
        assertEquals("Lbs Coffee Co", String.valueOf(((TextView) a.findViewById(R.id.tv_company)).getText()));
        int[] back = new int[2], name = new int[2], intro = new int[2];
        a.findViewById(R.id.ll_Left).getLocationInWindow(back);
        a.findViewById(R.id.tv_position).getLocationInWindow(name);
        a.findViewById(R.id.tv_positionDetail).getLocationInWindow(intro);
        assertTrue(back[1] < name[1] && name[1] < intro[1]);
        ListView similar = a.findViewById(R.id.suggest_listview);
        for (int r = 0; r < similar.getChildCount(); r++) assertTrue(similar.getChildAt(r).getHeight() == 170 * a.getResources().getDisplayMetrics().density);
        TextView last = similar.getChildAt(similar.getChildCount() - 1).findViewById(R.id.name);
        ((android.widget.ScrollView) a.findViewById(R.id.scroll_view)).scrollToDescendant(last);
        Rect seen = new Rect();
        assertTrue(similar.getChildCount() >= 3 && last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight() && !inRows(similar, "Lbs Porter"));
        assertTrue(((ImageView) a.findViewById(R.id.iv_chat)).getDrawable() != null);
        assertEquals("0%", String.valueOf(((TextView) Backend.row(a.findViewById(R.id.suggest_listview), "Lbs Baker").findViewById(R.id.Resumeof)).getText()));
        assertTrue(!a.findViewById(R.id.rl_gouda_detail_buttons_invite).isShown() && !a.findViewById(R.id.rl_gouda_detail_buttons_invite_gray).isShown());
        TextView first = a.findViewById(R.id.tv_positionDetail), whole = a.findViewById(R.id.tv_positionDetail2);
        View expand = a.findViewById(R.id.jd_more_arrow), collapse = a.findViewById(R.id.icon_jd_more_up);
        assertTrue(first.isShown() && first.getLineCount() == 5 && !whole.isShown() && expand.isShown() && !collapse.isShown());
        expand.performClick();
        assertTrue(whole.isShown() && !first.isShown() && collapse.isShown() && !expand.isShown());
        collapse.performClick();
        assertTrue(first.isShown() && !whole.isShown());
        Backend.row(similar, "Lbs Waiter").findViewById(R.id.deliveryPosition).performClick();
        assertTrue(Backend.waitFor(() -> applied(Backend.token).contains("Lbs Waiter")));
        View waiter = Backend.row(similar, "Lbs Waiter");
        similar.performItemClick(waiter, similar.getPositionForView(waiter), 0);
        Activity b = Backend.opened(a);
        assertTrue(Backend.waitFor(() -> shows(b, "Lbs Waiter")) && !b.findViewById(R.id.btn_apply).isClickable());
        for (int fav : new int[]{R.drawable.icon_favs_w_switch, R.drawable.icon_fav_w_switch}) {
            b.findViewById(R.id.btn_collect).performClick();
            assertTrue(Backend.waitFor(() -> shadowOf(b.findViewById(R.id.btn_collect).getBackground()).getCreatedFromResId() == fav));
            assertEquals(fav == R.drawable.icon_favs_w_switch, Backend.post("b/baseUrl/collectListUrl", "{\"_t\":\"" + Backend.token + "\",\"favType\":0}").contains("Lbs Waiter"));
        }
        a.findViewById(R.id.btn_apply).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Activity sent = Backend.opened(a);
        assertTrue(sent instanceof LbsPositionDeliverRecommendActivity && Backend.waitFor(() -> inRows(sent.getWindow().getDecorView(), "Lbs Baker")));
        assertTrue(applied(Backend.token).contains("Lbs Barista") && Backend.post("api/business/recruit/apply/list", "{\"_t\":\"" + token + "\"}").contains("Lbs Barista"));
    }

    /** With a common address saved, 定位 on a fix elsewhere, with or without a street, offers to save the place; 以后再说 returns it to the caller. */
    @Test
    public void locateOffersToSaveTheFix() {
        Backend.post("u/LBS_SAVE_COMMON_ADDRESS", "{\"_t\":\"" + Backend.token + "\",\"address\":\"望京SOHO\",\"cityName\":\"北京\",\"lat\":39.99,\"lng\":116.48}");
        try {
            for (String street : new String[]{"长安街", null}) {
                LocationClient.setLocation(new BDLocation(39.915, 116.404, "北京市", street, "北京市"));
                Activity a = open(LbsCommonAddressActivity.class, new Intent().putExtra("cityName", "北京"));
                assertTrue(Backend.waitFor(() -> shows(a, "望京SOHO")));
                a.findViewById(R.id.dingweiLinearlayout).performClick();
                // No GPS here: the screen asks to turn it on, and 取消 locates all the same.
                Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
                assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                        && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存为常用地址方便下次使用？") != null));
                Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说").performClick();
                assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);
                assertEquals(street, shadowOf(a).getResultIntent().getStringExtra("name"));
            }
        } finally {
            LocationClient.setLocation(null);
        }
    }

    /** 定位 on a fix in a prefecture (its name ends in no 市) and 保存 keep the prefecture's name, saved and returned to the caller. */
    @Test
    public void locateSavesAPrefectureByItsName() {
        String city = "湘西土家族苗族自治州";
        LocationClient.setLocation(new BDLocation(28.31, 109.74, city, "人民北路", city));
        try {
            Activity a = open(LbsCommonAddressActivity.class, new Intent().putExtra("cityName", city));
            a.findViewById(R.id.dingweiLinearlayout).performClick();
            Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
            assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存为常用地址方便下次使用？") != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            assertTrue(Backend.waitFor(a::isFinishing));
            assertEquals(city, shadowOf(a).getResultIntent().getStringExtra("cityName"));
            assertTrue(Backend.post("u/LBS_SHOW_COMMON_ADDRESS", "{\"_t\":\"" + Backend.token + "\"}").contains("\"cityName\":\"" + city + "\""));
        } finally {
            LocationClient.setLocation(null);
        }
    }

    /** The job page's more menu shares the job as a picture (the share panel's card). */
    @Test
    public void shareJobAsPicture() {
        String jid = publish("Shared Job", "Beijing");
        Activity a = open(JobInfoActivity.class, new Intent().putExtra(JobInfoActivity.keyJobIds, new String[]{jid}));
        assertTrue(Backend.waitFor(() -> shows(a, "Shared Job")));
        a.findViewById(R.id.ll_Right).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.position).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Activity card = Backend.tap(a, ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_card));
        assertTrue(card instanceof SharePicActivity && Backend.waitFor(() -> shows(card, "Shared Job")));
    }

    /** A recruiter publishes a job, I apply, the recruiter marks my application 感兴趣; the recruiter's uid and token. */
    static String[] mutualJob(String name) {
        String jid = publish(name, "Beijing"), account = "1370000" + String.format("%04d", recruiters), token = Backend.tokenOf(account);
        String uid = Backend.post("u/PASSWORD_LOGIN", "{\"account\":\"" + account + "\",\"password\":\"secret\"}").replaceAll("(?s).*?\"userId\":\"?(\\d+).*", "$1");
        Backend.post("b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + Backend.token + "\",\"jid\":\"" + jid + "\"}");
        String applyId = Backend.post("api/business/recruit/apply/list", "{\"_t\":\"" + token + "\"}").replaceAll("(?s).*?\"applyId\":\"(\\d+)\".*", "$1");
        Backend.post("/api/business/recruit/apply/ajax/interest", "{\"_t\":\"" + token + "\",\"encryptedId\":\"" + applyId + "\"}");
        return new String[]{uid, token};
    }

    /** The recruiter's avatar is a picture of its own (8 px wide). */
    static void ownAvatar(String token) throws Exception {
        Backend.post("auth/confirmhrinfo", "{\"_t\":\"" + token + "\",\"avatar\":\"" + LibrariesJobsTest.uploadPng() + "\"}");
    }

    static boolean showsOwnAvatar(View avatar) {
        android.graphics.drawable.Drawable d = ((ImageView) avatar).getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() == 8;
    }

    /** A subscription of mine to full-time jobs in a city (city1.txt's id) that hold the keyword, as 订阅's 保存 stores it. */
    static void subscribe(String keyword, int city) {
        Backend.post("api/ADD_CUSTOM_FILTER", "{\"_t\":\"" + Backend.token + "\",\"type\":0,\"max\":1,\"city\":\"" + city
                + "\",\"profession\":\"0\",\"jobType\":\"0\",\"keyword\":\"" + keyword + "\"}");
    }

    /** Whether the screen shows the text whole, in its window, at least a line high. */
    static boolean inWindow(Activity a, String text) {
        TextView v = Backend.textView(a.getWindow().getDecorView(), text);
        Rect seen = new Rect();
        return v != null && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && v.getHeight() >= v.getLineHeight();
    }

    /**
     * With two subscriptions the title lists 全部机会 and the two; a pick leaves its cards alone, the stack where it was. The filter
     * icon that shows opens the filter page. The top card takes the screen's width; a 100 px drag tilts and shades it and shows the
     * send side's mark over it and, let go, it comes back. A right swipe on a mutual interest shows the panel whole, with that card's
     * recruiter, and its 立即聊聊 opens our chat. The last card swiped, the stack ends with its empty view in the window.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void swipeJobCards() throws Exception {
        publish("Stack Job", "Beijing"); // the card under the liked one, another recruiter's
        String[] liked = mutualJob("Stack Job");
        ownAvatar(liked[1]);
        publish("Loose Job", "Beijing", "fullTimeSalaryStart", "11", "fullTimeSalaryEnd", "12"); // in no subscription, 10K-12K
        subscribe("Stack Job", 301);
        subscribe("Nowhere Job", 401);
        Activity a = open(GoudaChanceUI.class, new Intent());
        assertTrue(Backend.waitFor(() -> shows(a, "Loose Job")));
        // The user picks from a stack that has settled: its second load (全部机会, sent on the subscriptions' reply) would replace the pick's cards.
        RecruiterPositionsJobsTest.answered();
        com.example.swipecardlib.SwipeFlingAdapterView stack = a.findViewById(R.id.frame);
        assertEquals("10000-12000", String.valueOf(((TextView) stack.getSelectedView().findViewById(R.id.tv_positionName)).getText()));
        int[] was = new int[2], is = new int[2];
        stack.getLocationInWindow(was);
        a.findViewById(R.id.layoutTitle).performClick();
        ViewGroup list = a.findViewById(R.id.layoutPositionContainer);
        assertTrue(Backend.waitFor(() -> list.isShown() && list.getChildCount() == 4));
        for (String row : new String[]{"全部机会", "全职+不限+不限+杭州", "全职+不限+不限+广州", "修改订阅条件"}) assertTrue(row, Backend.textView(list, row) != null);
        ((View) Backend.textView(list, "全职+不限+不限+广州").getParent()).performClick();
        assertTrue(Backend.waitFor(() -> !list.isShown() && stack.getAdapter().getCount() == 2 && shows(a, "Stack Job")
                && "全职+不限+不限+广州".contentEquals(((TextView) a.findViewById(R.id.tvPositionTitle)).getText())));
        stack.getLocationInWindow(is);
        assertEquals(was[1], is[1]);
        View filter = a.findViewById(R.id.ivFilter);
        assertTrue(filter.isShown());
        filter.performClick();
        assertTrue(next(a, com.cytavo.official.ui.GoudaChanceModifyConditionUI.class) != null);
        View card = stack.getSelectedView(), panel = a.findViewById(R.id.ll_interested_in_each_other);
        assertEquals(720, card.getWidth());
        assertFalse(panel.isShown());
        int[] back = new int[2], at = new int[2];
        a.findViewById(R.id.ll_Left).getLocationInWindow(back);
        card.getLocationInWindow(at);
        assertTrue(back[1] < at[1]);   // the 返回 bar tops the screen, above the card
        long t = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 300, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 400, 300, 0));
        assertTrue(card.getRotation() > 0 && card.findViewById(R.id.shadow).getVisibility() == View.VISIBLE);
        View mark = card.findViewById(R.id.ivSend);
        assertTrue(mark.getAlpha() > 0 && mark instanceof ImageView && ((ImageView) mark).getDrawable() != null
                && mark.getTop() < card.findViewById(R.id.layoutTop).getBottom() && card.findViewById(R.id.ivIgnore).getAlpha() == 0);
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 400, 300, 0));
        assertTrue(Backend.waitFor(() -> card.getTranslationX() == 0 && stack.getSelectedView() == card));
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        ((GoudaChanceUI) a).swipeRight();
        Rect seen = new Rect();
        assertTrue(Backend.waitFor(() -> panel.isShown() && panel.getGlobalVisibleRect(seen) && seen.height() == panel.getHeight()
                && a.findViewById(R.id.ll_gouda_next).getHeight() > 0 && showsOwnAvatar(a.findViewById(R.id.ivInterestedRight))));
        a.findViewById(R.id.ll_chat_now).performClick();
        Intent[] chat = new Intent[1];
        assertTrue(Backend.waitFor(() -> (chat[0] = next(a, ChatActivity.class)) != null));
        assertEquals(Integer.parseInt(liked[0]), chat[0].getIntExtra("uid", 0));
        ((GoudaChanceUI) a).swipeLeft();
        assertTrue(Backend.waitFor(() -> inWindow(a, "今天的机会已经看完了，明天再来吧")));
    }

    /**
     * The stack's filter page, opened by the stack's filter icon, with 确定 greyed: each tab's fields read what they are while empty and
     * open their pickers; 全职's five, filled by their pickers, let 确定 offer to save them, and 以后再说 opens the stack
     * of that filter: the full-time job of that experience (by name), no part-time one. 兼职's three saved open the stack of the
     * part-time job alone (published through the part-time form, its city picked 北京 › 北京), and the stack's title lists the saved filter, whose stack holds that job alone. With five saved, 保存 shows
     * the limit's dialog and stores none. 实习's pay picked as 日薪 › 100-200元/天 titles the stack with it and holds the internship
     * paid 150元/天 alone, of three.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void filterJobCards() throws Exception {
        publish("Fit Card Job", "北京", "city", "101", "positionFunction", "10101", "fullTimeSalaryStart", "6", "fullTimeSalaryEnd", "9", "experience", "2");
        publishThroughForm("Part Card Job", PubPositionActivity.KIND_PART_TIME);
        Activity stack = open(GoudaChanceUI.class, new Intent());
        stack.findViewById(R.id.ivFilter).performClick();
        Activity a = Robolectric.buildActivity(GoudaChanceModifyConditionUI.class, next(stack, GoudaChanceModifyConditionUI.class)).setup().get();
        assertFalse(a.findViewById(R.id.btnEnter).isEnabled());
        android.widget.TabHost tabs = a.findViewById(R.id.tabhost);
        int[][] ids = {{R.id.tvQuanzhiCity, R.id.tvQuanzhiProfession, R.id.tvQuanzhiJobType, R.id.tvQuanzhiSalary, R.id.tvQuanzhiExperience},
                {R.id.tvJianzhiCity, R.id.tvJianzhiProfession, R.id.tvJianzhiSalarySettling}, {R.id.tvShixiCity, R.id.tvShixiProfession, R.id.tvShixiJobType, R.id.tvShixiSalary}};
        String[][] hints = {{"工作城市", "从事行业", "职位类型", "薪资范围", "工作经验"}, {"工作城市", "兼职类别", "结算周期"}, {"工作城市", "从事行业", "职位类型", "薪资要求"}};
        String[][] picks = {{"北京", "北京"}, {"互联网/IT", "软件开发"}, {"技术", "Java开发", "Java开发工程师"}, {"5-8K"}, {"1-3年"}};
        String[] labels = {"全职", "兼职", "实习"};
        for (int t = 2; t >= 0; t--) {
            View tab = tabs.getTabWidget().getChildTabViewAt(t);
            assertTrue(labels[t], Backend.inWindow(tab) && Backend.textView(tab, labels[t]) != null);
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int f = 0; f < ids[t].length; f++) {
                TextView field = a.findViewById(ids[t][f]);
                assertTrue(hints[t][f], Backend.inWindow(field) && hints[t][f].equals(String.valueOf(field.getHint())));
                field.performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                assertTrue(hints[t][f], picker.isShowing() && Backend.textView(picker.getWindow().getDecorView(), hints[t][f]) != null);
                if (t == 0) pick(picker, picks[f]);   // 全职's fields are filled by their pickers; the others' pickers are closed
                else picker.dismiss();
            }
        }
        a.findViewById(R.id.btnEnter).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing() && Backend.textView(save.getWindow().getDecorView(), "保存为职位订阅条件") != null);
        Backend.textView(save.getWindow().getDecorView(), "以后再说").performClick();
        Intent filtered = next(a, ChanceSwitchFilterUI.class);
        FilterInfoBean filter = (FilterInfoBean) filtered.getSerializableExtra("FilterInfoBean");
        assertEquals("北京 软件开发 Java开发工程师 5-8K 1-3年", String.join(" ", filter.getCityName(), filter.getProfessionName(),
                filter.getJobTypeName(), filter.getSalaryName(), filter.getExperienceName()));
        Activity cards = Robolectric.buildActivity(ChanceSwitchFilterUI.class, filtered).setup().get();
        assertTrue(Backend.waitFor(() -> shows(cards, "Fit Card Job") && !shows(cards, "Part Card Job")));
        Activity saved = savePartTime(stack, ids[1]);
        assertTrue(Backend.waitFor(() -> shows(saved, "Part Card Job") && !shows(saved, "Fit Card Job")));
        assertEquals("150元/天", String.valueOf(((TextView) ((com.example.swipecardlib.SwipeFlingAdapterView) saved.findViewById(R.id.frame))
                .getSelectedView().findViewById(R.id.tv_positionName)).getText()));
        Activity again = open(GoudaChanceUI.class, new Intent());
        assertTrue(Backend.waitFor(() -> shows(again, "Part Card Job")));
        again.findViewById(R.id.layoutTitle).performClick();
        ViewGroup list = again.findViewById(R.id.layoutPositionContainer);
        assertTrue(Backend.waitFor(() -> Backend.textView(list, "兼职+小学家教+周结+北京") != null));
        RecruiterPositionsJobsTest.answered();   // as in swipeJobCards, the pick is made on a settled stack
        for (int n = list.getChildCount(); n < 7; n++) subscribe("Five", 401);   // five subscriptions, the most
        ((View) Backend.textView(list, "兼职+小学家教+周结+北京").getParent()).performClick();
        assertTrue(Backend.waitFor(() -> ((android.widget.AdapterView<?>) again.findViewById(R.id.frame)).getAdapter().getCount() == 1 && shows(again, "Part Card Job")));
        savePartTime(stack, ids[1]);
        assertTrue(Backend.waitFor(() -> Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呃，职位偏好条数已达上限，无法新增了...") != null));
        assertEquals(6, ApplicationsJobsTest.mySubscriptions().split("\"filterId\"").length);
        publish("Day Intern", "北京", "kind", "3", "internshipSalary", "150", "internshipSalaryUnit", "2");
        publish("Low Intern", "北京", "kind", "3", "internshipSalary", "80", "internshipSalaryUnit", "2");
        publish("Month Intern", "北京", "kind", "3", "internshipSalary", "150", "internshipSalaryUnit", "3");
        Activity c = filterPage(stack, 2);
        String[][] intern = {picks[2], {"日薪", "100-200元/天"}};
        for (int f = 0; f < 2; f++) {
            c.findViewById(ids[2][f + 2]).performClick();
            pick(ShadowDialog.getLatestDialog(), intern[f]);
        }
        c.findViewById(R.id.btnEnter).performClick();
        Activity paid = Robolectric.buildActivity(ChanceSwitchFilterUI.class, next(c, ChanceSwitchFilterUI.class)).setup().get();
        assertTrue(Backend.waitFor(() -> shows(paid, "实习+Java开发工程师+行业不限+日薪-100-200元/天+地区不限") && shows(paid, "Day Intern")
                && !shows(paid, "Low Intern") && !shows(paid, "Month Intern")));
    }

    /** From the stack's filter icon, the filter page's 兼职 tab: 北京 / 小学家教 / 周结 picked, 确定, 保存; the stack that opens. */
    static Activity savePartTime(Activity stack, int[] ids) {
        Activity b = filterPage(stack, 1);
        String[][] part = {{"北京", "北京"}, {"家教", "小学家教"}, {"周结"}};
        for (int f = 0; f < part.length; f++) {
            b.findViewById(ids[f]).performClick();
            pick(ShadowDialog.getLatestDialog(), part[f]);
        }
        b.findViewById(R.id.btnEnter).performClick();
        TextView keep = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals("保存", keep.getText().toString());
        keep.performClick();
        return Robolectric.buildActivity(ChanceSwitchFilterUI.class, next(b, ChanceSwitchFilterUI.class)).setup().get();
    }

    /** The filter page the stack's filter icon opens, on its tab of that index. */
    private static Activity filterPage(Activity stack, int tab) {
        stack.findViewById(R.id.ivFilter).performClick();
        Activity page = Robolectric.buildActivity(GoudaChanceModifyConditionUI.class, next(stack, GoudaChanceModifyConditionUI.class)).setup().get();
        ((android.widget.TabHost) page.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Picks the names in the picker as its user does, level by level, each in a list of its own. */
    private static void pick(Dialog picker, String... path) {
        java.util.List<View> used = new java.util.ArrayList<>();
        for (String name : path) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<View> lists = new java.util.ArrayList<>();
            lists(picker.getWindow().getDecorView(), lists);
            lists.removeAll(used);
            ListView level = (ListView) lists.stream().filter(l -> inRows(l, name)).findFirst().get();
            WidgetsJobsTest.pick(level, name);
            used.add(level);
        }
    }

    private static void lists(View v, java.util.List<View> found) {
        if (v instanceof ListView) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
    }

    /**
     * A stack opened for one keyword (ChanceSwitchConditionUI, which nothing in the app starts) lists that keyword's jobs alone;
     * its card swiped, the stack ends with its empty view, and opened again it stays out.
     * Its guide 我知道了 shows on the first load only: tapped away, a second load shows none.
     */
    @Test
    public void swipeJobCardsOfAKeyword() throws ReflectiveOperationException {
        // A new install's guide flags (the settings object keeps the first test's preferences for the whole class run).
        java.lang.reflect.Field settings = com.cytavo.official.util.AgentOnlineSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        publish("Keyword Card Job", "Beijing");
        publish("Other Card Job", "Beijing");
        FilterInfoBean filter = new FilterInfoBean();
        filter.setKeyword("Keyword Card Job");
        Activity cards = open(com.cytavo.official.ui.ChanceSwitchConditionUI.class, new Intent().putExtra("FilterInfoBean", filter));
        assertTrue(Backend.waitFor(() -> shows(cards, "Keyword Card Job")));
        assertFalse(shows(cards, "Other Card Job"));
        assertTrue(Backend.waitFor(() -> guideShown()));
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        Activity reload = open(com.cytavo.official.ui.ChanceSwitchConditionUI.class, new Intent().putExtra("FilterInfoBean", filter));
        assertTrue(Backend.waitFor(() -> shows(reload, "Keyword Card Job")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(guideShown());
        assertTrue(cards.findViewById(R.id.left).isShown());   // 忽略 under the card
        ((com.cytavo.official.ui.BaseSwitchActivity) cards).swipeLeft();
        assertTrue(Backend.waitFor(() -> inWindow(cards, "修改订阅")));
        // Opened again once the swipe has reached the stand-in, the swiped card stays out.
        assertTrue(Backend.waitFor(() -> !Backend.post("api/GOUDA_JOB_LIST", "{\"_t\":\"" + Backend.token + "\",\"keywords\":\"Keyword Card Job\"}").contains("\"jid\"")));
        Activity again = open(com.cytavo.official.ui.ChanceSwitchConditionUI.class, new Intent().putExtra("FilterInfoBean", filter));
        assertTrue(Backend.waitFor(() -> inWindow(again, "修改订阅")));
    }

    /** Whether the card stack's first-visit guide (我知道了) is showing. */
    private static boolean guideShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.cytavo.official.dialogs.FirstComingDialog && d.isShowing());
    }

    /** A right swipe on a filtered card whose recruiter marked my application 感兴趣 offers 立即聊天 (our chat) and 继续, with that recruiter's avatar. */
    @Test
    public void swipeFilteredJobCardsOfAMutualInterest() throws Exception {
        String[] hr = new String[2];
        for (int i = 0; i < 2; i++) {
            String[] r = mutualJob("Mutual Card Job");
            hr[i] = r[0];
            if (i == 0) ownAvatar(r[1]);
        }
        // The filter screen as its 确定 opens it, for the keyword; the newest job is on top.
        FilterInfoBean filter = new FilterInfoBean();
        filter.setKeyword("Mutual Card Job");
        ChanceSwitchFilterUI cards = open(ChanceSwitchFilterUI.class, new Intent().putExtra("FilterInfoBean", filter).putExtra("isFilter", 1).putExtra("isSave", 0));
        assertTrue(Backend.waitFor(() -> shows(cards, "Mutual Card Job")));
        View icon = cards.findViewById(R.id.ivFilter);   // the filter icon that shows opens the filter page
        assertTrue(icon.isShown());
        icon.performClick();
        assertTrue(next(cards, com.cytavo.official.ui.GoudaChanceModifyConditionUI.class) != null);
        assertEquals(cards.getWindow().getDecorView().getWidth(), ((com.example.swipecardlib.SwipeFlingAdapterView) cards.findViewById(R.id.frame)).getSelectedView().getWidth());
        assertEquals(Integer.parseInt(hr[0]), chatWithTheSecondMatch(cards));
        Dialog second = ShadowDialog.getShownDialogs().stream().filter(m -> m.findViewById(R.id.ivInterestedLeft) != null).reduce((x, y) -> y).get();
        assertTrue(Backend.waitFor(() -> showsOwnAvatar(second.findViewById(R.id.ivInterestedLeft))));
    }

    /** On a card stack whose next two cards are mutual interests: 继续 closes the first's dialog, 立即聊天 on the second's opens our chat; the uid it chats with. */
    static int chatWithTheSecondMatch(com.cytavo.official.ui.BaseSwitchActivity cards) {
        java.util.function.Supplier<Dialog> match = () -> ShadowDialog.getShownDialogs().stream()
                .filter(m -> m.isShowing() && Backend.textView(m.getWindow().getDecorView(), "立即聊天") != null).findFirst().orElse(null);
        cards.swipeRight();
        assertTrue(Backend.waitFor(() -> match.get() != null));
        ((View) Backend.textView(match.get().getWindow().getDecorView(), "继续").getParent()).performClick();
        assertTrue(match.get() == null);
        // The operator's chat product (goodId 1000600) is free: the privilege check lets the chat open.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        cards.swipeRight();
        assertTrue(Backend.waitFor(() -> match.get() != null));
        ((View) Backend.textView(match.get().getWindow().getDecorView(), "立即聊天").getParent()).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null));
        Intent chat = shadowOf(cards).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat.getIntExtra("uid", 0);
    }

    /** The applications of the session's user, as the stand-in lists them. */
    static String applied(String token) {
        return Backend.post("api/job/JobApplyService/getApplyFeedBackByType", "{\"_t\":\"" + token + "\"}");
    }

    @Test
    public void saveAndUnsaveJob() {
        String jid = publish("Designer", "Shanghai");
        Activity a = detail(jid);
        assertTrue(Backend.waitFor(() -> shows(a, "Designer")));
        ImageView star = a.findViewById(R.id.iv_collect);
        star.performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_nav_collect_selected));
        assertTrue(Backend.waitFor(() -> Backend.post("b/JOB_HOST/JOB_DETAIL", "{\"_t\":\"" + Backend.token
                + "\",\"jid\":\"" + jid + "\"}").contains("\"isFav\":1")));
        star.performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_nav_collect_black));
        assertTrue(Backend.post("b/JOB_HOST/JOB_DETAIL", "{\"_t\":\"" + Backend.token + "\",\"jid\":\"" + jid + "\"}")
                .contains("\"isFav\":0"));
    }

    /** The job picker's search (搜索职位): a second keyword searched after 点击加载更多 lists that keyword's jobs alone. */
    @Test
    public void jobPickerSearchAfterMoreListsTheNewKeywordAlone() {
        // The picker's rows read the name under jobName.
        publish("Kiwi Baker", "Beijing", "jobName", "Kiwi Baker");
        publish("Lime Grocer", "Beijing", "jobName", "Lime Grocer");
        SearchJobsActivity a = open(SearchJobsActivity.class, new Intent());
        EditText box = a.findViewById(R.id.search_edit);
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.hr_jobs_pull_listview)).getRefreshableView();
        box.setText("Kiwi");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Backend.waitFor(() -> inRows(results, "Kiwi Baker")));
        Backend.row(results, "点击加载更多").findViewById(R.id.footer).performClick();
        assertTrue(Backend.waitFor(() -> Backend.textView(results, "点击加载更多") != null));
        box.setText("Lime");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Backend.waitFor(() -> inRows(results, "Lime Grocer")));
        assertFalse(inRows(results, "Kiwi Baker"));
    }
}
