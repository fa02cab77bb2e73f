/*
 * Drives the app's flash video interview screens under Robolectric, talking to a backend reached
 * only through Backend. Most tests first post topics, users, jobs, sign-ups and bean top-ups over
 * HTTP, then open screens and check what they show. Private helpers build that data: topic returns
 * the new topic's id, recruiterSignedUp and job chain a recruiter account to a published job and a
 * sign-up, and field pulls single values out of JSON replies by regex. Screens are opened from the
 * app's start through MainActivity or built directly from intents, and results of activities
 * started for a result are handed back by hand. asRecruiter rewrites static CytavoApp fields that
 * every later screen in the same test reads.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.FlashEeFragment;
import com.cytavo.official.chat.avchat.FlashErFragment;
import com.cytavo.official.chat.avchat.FlashManagerActivity;
import com.cytavo.official.chat.main.flash.FlashAppliedCorpsActivity;
import com.cytavo.official.chat.main.flash.FlashInterviewExpectActivity;
import com.cytavo.official.chat.main.flash.FlashReserveListActivity;
import com.cytavo.official.chat.main.flash.SelectPositionActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.flash.FlashTopicListActivity;
import com.cytavo.official.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Flash video interviews (issue 19), run by a signed-in job seeker or recruiter against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class FlashInterviewJobsTest {

    /** The device's clock (which the framework's date checks read) shows the real time the topics are stored in. */
    @Before
    public void clockShowsTheRealTime() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Reuses the after-test step of RecruiterPositionsJobsTest instead of keeping a cleanup of its
     * own; that step may throw a ReflectiveOperationException, which is passed on.
     */
    @After
    public void finishRequests() throws ReflectiveOperationException {
        new RecruiterPositionsJobsTest().finishRequests();
    }

    /** An operator's topic with its intro, started a minute ago; returns its id. */
    private static int topic(String title) {
        // The start date goes out as a quoted string of epoch milliseconds sixty seconds before
        // now, so the topic is already running and lists of ongoing topics include it.
        String reply = Backend.post("/api/flash/topic/add", "{\"_t\":\"" + Backend.token + "\",\"title\":\"" + title
                + "\",\"intro\":\"视频面试当场知道结果\",\"cityName\":\"北京\",\"startDate\":\"" + (System.currentTimeMillis() - 60000) + "\"}");
        // Only a quoted run of digits counts as the id, so "id":"17" gives 17; if the reply has
        // none, the assertion fails the test and shows the whole reply.
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return Integer.parseInt(m.group(1));
    }


    /** A recruiter (招聘主管) of a named company, with a published job, signed up for the topic; returns its token. */
    private static String recruiterSignedUp(int tid, String account) {
        Backend.newUser(account, 2);
        // The token is read back for the new account, so the following requests act as that
        // recruiter rather than as the signed-in user of Backend.token.
        String t = Backend.tokenOf(account);
        // The name, company and title posted here are what signUpForATopic expects joined as
        // company | title on the recruiter's row.
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + t + "\",\"name\":\"王经理\",\"corpName\":\"星辰科技\",\"position\":\"招聘主管\"}");
        // The sign-up carries the jid that job() returns, so the job must be published first; a
        // seeker's sign-up sends no jid.
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + t + "\",\"tid\":\"" + tid + "\",\"jid\":\"" + job(t) + "\"}");
        return t;
    }

    /** The recruiter's published job "Java工程师" (its experience, degree and salary 6K-10K as the form posts them); returns its id. */
    private static String job(String token) {
        // The posted salary codes 7 and 11 are what the tests expect to read as 6K-10K, and the
        // city, experience name and degree name are what the position list shows.
        return field(Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + token + "\",\"name\":\"Java工程师\",\"cityName\":\"北京\","
                + "\"experience\":2,\"experienceName\":\"1-3年\",\"degree\":4,\"degreeName\":\"本科\",\"fullTimeSalaryStart\":7,\"fullTimeSalaryEnd\":11,"
                + "\"intro\":\"写后端服务\"}"), "jid");
    }

    /** The job seeker of the token signs up for the topic as the detail page does. */
    private static void seekerSignedUp(int tid, String token) {
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + token + "\",\"tid\":\"" + tid + "\"}");
    }

    private static void seekerSignedUp(int tid) {
        // Signs up the user the app itself is signed in as, through the shared Backend.token.
        seekerSignedUp(tid, Backend.token);
    }

    /** Buys 60 beans as the wallet does (a top-up order, paid with Alipay) and posts the provider's notice. */
    private static void topUp(String token) {
        // The order id is taken from the create reply, then a TRADE_SUCCESS notice for that
        // out_trade_no is posted as the payment provider would; a test that spends one bean
        // afterwards expects 59 of these 60 left.
        String order = field(Backend.post("/business/talk/pay/recharge/create", "{\"_t\":\"" + token + "\",\"bean\":\"60\"}"), "orderId");
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + order + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
    }

    /** The topic's detail page, opened from its row on the home tab as the app starts. */
    private static android.app.Activity detail(String title) {
        // Starting from MainActivity and waiting for the title on the home tab ensures the topic
        // list has loaded before the row is tapped; Backend.tap returns the activity the tap
        // opened.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "首页");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, title)));
        return Backend.tap(main, Backend.row(main.findViewById(R.id.recycler_view), title));
    }

    /** From here on the app runs as the recruiter of the token. */
    private static void asRecruiter(String token) {
        // Both token fields and the identity are static, so the switch holds for every screen
        // created afterwards in the same test, not only the next one.
        CytavoApp.userToken = token;
        CytavoApp.token = token;
        CytavoApp.identity = CytavoApp.IDENTITY_RECRUITER;
    }

    /** Taps the list row that shows the text. */
    static void clickItem(android.app.Activity activity, String text) {
        // The matching text view sits somewhere inside a list row. Climbing parents until the
        // parent is the RecyclerView lands on the row's own item view, which receives the click.
        android.view.View v = Backend.textView(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (android.view.View) v.getParent();
        v.performClick();
    }

    private static String field(String json, String name) {
        // Captures the value after "name": whether quoted or bare, stopping at the first quote,
        // comma or closing brace; {"jid":"42"} and {"jid":42} both give 42, and a missing field
        // fails the test with the reply as message.
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]+)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    private static Intent intent(Class<?> c) {
        // Explicit intents against the application context let the tests build screens directly,
        // without going through the app's navigation.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void browseTopicsOnTheHomeTabAndInTheList() {
        topic("产品经理专场");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "首页");
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "产品经理专场")));
        // No stray copy of the empty view (a blank button) under the topics.
        assertEquals(null, onPage(main.getSupportFragmentManager().findFragmentByTag("home"), R.id.ll_empty));
        // Built with TYPE_ONGOING, the list must include the topic because its start date lies a
        // minute in the past.
        FlashTopicListActivity list = Robolectric.buildActivity(FlashTopicListActivity.class,
                intent(FlashTopicListActivity.class).putExtra(FlashTopicListActivity.EXTRA_TYPE,
                        FlashTopicListActivity.TYPE_ONGOING)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(list, "产品经理专场")));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void signUpForATopic() {
        recruiterSignedUp(topic("运营专场"), "13900000028");
        android.app.Activity detail = detail("运营专场");
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "参加闪面求职")));
        // At a phone's size the page's titles (闪电面试, then the topic's own bar) are at the top and its list has most of the window.
        int window = detail.getWindow().getDecorView().getHeight();
        android.view.View bar = detail.findViewById(R.id.ctv), floatTitle = detail.findViewById(R.id.float_title);
        // The bar must start at the very top of the window, and the floating title may start no
        // lower than the bar's bottom edge; the failure messages carry the measured top and the
        // window height.
        assertTrue(Backend.inWindow(bar) && AccountJobsTest.top(bar) == 0 && Backend.inWindow(floatTitle));
        assertTrue(AccountJobsTest.top(floatTitle) + " of " + window, AccountJobsTest.top(floatTitle) <= AccountJobsTest.top(bar) + bar.getHeight());
        // The refresh layout must take more than half the window, for example over 400 pixels of
        // an 800-pixel window.
        assertTrue(detail.findViewById(R.id.swipe_refresh_layout).getHeight() + " of " + window,
                detail.findViewById(R.id.swipe_refresh_layout).getHeight() > window / 2);
        // The topic's intro shows in its list under the title.
        android.view.View intro = Backend.textView(detail.getWindow().getDecorView(), "视频面试当场知道结果");
        assertTrue(intro != null && Backend.inWindow(intro) && AccountJobsTest.top(intro) > AccountJobsTest.top(floatTitle));
        // so do the recruiters signed up and their companies
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "王经理") && Backend.shows(detail, "星辰科技")));
        android.widget.TextView join = Backend.textView(detail.getWindow().getDecorView(), "参加闪面求职");
        join.performClick();
        // the button itself (the header's "N位招聘官已报名闪面" holds the same word)
        assertTrue(Backend.waitFor(() -> "已报名".contentEquals(join.getText())));
        // Built without a type extra, this list is expected to show the topic the seeker has just
        // joined.
        FlashTopicListActivity mine = Robolectric.buildActivity(FlashTopicListActivity.class,
                intent(FlashTopicListActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "运营专场")));
        // The signed-up page opened from there lists him once, also after its list has asked for the next page;
        // his row reads his own title, his job under it.
        android.support.v4.app.FragmentManager pages = ((android.support.v4.app.FragmentActivity)
                Backend.tap(mine, Backend.row(mine.findViewById(R.id.recycler_view), "运营专场"))).getSupportFragmentManager();
        // The page opened by the tap adds its fragment under the tag today_c, possibly after the
        // activity starts, so the test waits for it before reaching into its view.
        assertTrue(Backend.waitFor(() -> pages.findFragmentByTag("today_c") != null));
        android.support.v7.widget.RecyclerView list = pages.findFragmentByTag("today_c").getView().findViewById(R.id.recycler_view);
        // Each pass scrolls to the last item so the adapter asks for the next page, until the
        // footer text 没有更多数据 shows that no more pages exist.
        assertTrue(Backend.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Backend.textView(list, "没有更多数据") != null;
        }));
        // Exactly one item after paging shows the next page did not append the same recruiter
        // again.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        android.view.View row = Backend.row(list, "王经理");
        android.view.View info = Backend.textView(row, "星辰科技 | 招聘主管"), position = Backend.textView(row, "Java工程师 6K-10K");
        assertTrue(info != null && position != null);
        // The job line must sit below the company line, compared by their top positions.
        assertTrue(AccountJobsTest.top(position) > AccountJobsTest.top(info));
    }

    @Test
    public void seeWhoReservedMeAndTheCompaniesOfMyTopics() {
        int tid = topic("销售专场");
        seekerSignedUp(tid);
        recruiterSignedUp(tid, "13900000021");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "首页");
        // onPage searches only the home page's direct children, because the list's header repeats
        // this id.
        android.view.View reserve = onPage(main.getSupportFragmentManager().findFragmentByTag("home"), R.id.iv_new_reserve);
        assertTrue(Backend.waitFor(reserve::isShown));
        // The button shows its image.
        assertTrue(((android.widget.ImageView) reserve).getDrawable() != null);
        // Tapping the button opens the list of recruiters who signed up for a topic the seeker
        // joined.
        android.app.Activity reserved = Backend.tap(main, reserve);
        assertTrue(Backend.waitFor(() -> Backend.shows(reserved, "王经理")));
        // His job's row reads its name and salary.
        assertTrue(Backend.shows(reserved, "Java工程师 6K-10K") && !Backend.shows(reserved, "null"));
        // A second company (its form's industry, nature and city, two live jobs, a review of 4 of 5) signs up with a 10K-15K job; I follow it.
        String coast = Backend.newUser("13900000029", 2), token = Backend.tokenOf("13900000029");
        // The company row below is expected to show the city taken from this address and names for
        // the posted industry and nature codes.
        Backend.post("api/auth/createcorp", "{\"_t\":\"" + token + "\",\"fullName\":\"海岸物流\",\"industry\":102,\"nature\":3,\"address\":\"深圳南山区科技园1号\"}");
        job(token);
        // This second job has only a name and salary codes 11 and 13, expected to read 10K-15K,
        // and it is this job, not the one from job(), that the company signs up with.
        String pay = field(Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + token + "\",\"name\":\"物流主管\",\"fullTimeSalaryStart\":11,\"fullTimeSalaryEnd\":13}"), "jid");
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + token + "\",\"tid\":\"" + tid + "\",\"jid\":\"" + pay + "\"}");
        // The signed-in seeker scores the company 4, which the rating bar is expected to show as
        // progress 80; the company without a review shows 0.
        Backend.post("/api/PUB_CORP_REVIEW", "{\"_t\":\"" + Backend.token + "\",\"corpId\":" + coast + ",\"impressionCorpScore\":4,\"reviewContent\":\"准时发工资\"}");
        // After this follow the company's button reads 已关注, while the one not followed reads 关注.
        Backend.post("URL_FOLLOW_CORPS", "{\"_t\":\"" + Backend.token + "\",\"corpId\":\"" + coast + "\",\"type\":0}");
        FlashAppliedCorpsActivity corps = Robolectric.buildActivity(FlashAppliedCorpsActivity.class,
                intent(FlashAppliedCorpsActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(corps, "星辰科技") && Backend.shows(corps, "海岸物流")));
        // Each company's row reads its live jobs, city, industry and nature (星辰科技's recruiters of this class's tests gave none), the pay
        // of the job it signed up with, its reviews' score and my follow.
        for (String[] c : new String[][]{{"海岸物流", "在招职位2\\|深圳\\|电子商务\\|外资", "10K-15K", "80", "已关注"}, {"星辰科技", "在招职位\\d+", "6K-10K", "0", "关注"}}) {
            android.view.View row = Backend.row(corps.findViewById(R.id.rv_applied_corps), c[0]);
            android.view.ViewGroup info = row.findViewById(R.id.hdv_corp_info);
            StringBuilder line = new StringBuilder();
            // The info views' texts are joined with |, so four views give four texts with three
            // pipes between them, which the regex must match whole.
            for (int i = 0; i < info.getChildCount(); i++) line.append(i == 0 ? "" : "|").append(((android.widget.TextView) info.getChildAt(i)).getText());
            assertTrue(line.toString(), line.toString().matches(c[1]));
            assertEquals(c[2], ((android.widget.TextView) row.findViewById(R.id.tv_sub_corp_salary)).getText().toString());
            assertEquals(c[3], String.valueOf(((android.widget.RatingBar) row.findViewById(R.id.my_rating_bar)).getProgress()));
            assertEquals(c[4], ((android.widget.TextView) row.findViewById(R.id.btn_attention)).getText().toString());
        }
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterSignsUpForAStartedTopicWithAPosition() {
        topic("技术专场");
        job(Backend.token);
        android.app.Activity detail = detail("技术专场");
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "参加闪面招聘")));
        android.view.View join = Backend.textView(detail.getWindow().getDecorView(), "参加闪面招聘");
        // The join button must be enabled because the topic started a minute ago.
        assertTrue(join.isEnabled());
        join.performClick();
        // The click starts SelectPositionActivity for a result; its captured intent builds that
        // screen here, since Robolectric does not run a started activity by itself.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, pick).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(select, "Java工程师")));
        // The position row reads the city, experience name and degree name job() posted.
        assertTrue(Backend.shows(select, "北京 | 1-3年 | 本科"));
        clickItem(select, "Java工程师");
        select.findViewById(R.id.btn_select_position_next).performClick();
        // The pick is handed back by hand with the result code and intent the selection screen
        // set; without it the detail page never learns of the chosen position.
        shadowOf(detail).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "根据我的职位，推荐求职者给我")));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterQueuesForAPositionFromTheHomeTab() {
        topic("供应链专场");
        job(Backend.token);
        // the operator's button config: the button shows once it is in
        String files = Backend.server.baseUrl() + "files/";
        // With hrBtnHide false and userBtnHide true the home button appears for the recruiter,
        // whose app this test runs; both image URLs point under the test server's files path.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"custombtn\",\"hrBtn\":\"" + files + "btn.png\",\"bottomBtn\":\""
                + files + "bottom.png\",\"hrBtnHide\":\"false\",\"userBtnHide\":\"true\"}");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "首页");
        // onPage again skips the copies of this id nested in the list's header or empty view.
        android.view.View button = onPage(main.getSupportFragmentManager().findFragmentByTag("home"), R.id.iv_recommend);
        assertTrue(Backend.waitFor(button::isShown));
        button.performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Consumes the start record left by the click, so the wait below only sees an activity
        // started after the result is delivered.
        shadowOf(main).getNextStartedActivity();
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, pick).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(select, "Java工程师")));
        clickItem(select, "Java工程师");
        select.findViewById(R.id.btn_select_position_next).performClick();
        shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // A new start after the result means the app moved on to the queue screen; Backend.opened
        // gives that activity so its list can be read.
        assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        android.widget.ListView queued = Backend.opened(main).findViewById(R.id.listview);
        assertTrue(Backend.waitFor(() -> queued.getCount() > 1));
        // The queued topic's button says what it does there.
        assertTrue(Backend.textView(Backend.row(queued, "供应链专场"), "取消排队") != null);
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterSeesTheSeekersWhoReservedHisTopic() {
        int tid = topic("市场专场");
        // The signed-in recruiter signs himself up in one request, with job() publishing the job
        // inline for the jid.
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + Backend.token + "\",\"tid\":\"" + tid + "\",\"jid\":\"" + job(Backend.token) + "\"}");
        Backend.newUser("13900000027", 1);
        // The seeker is given a name so the reserve list has a value to show; the check for null
        // below catches a missing field printed as text.
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.tokenOf("13900000027") + "\",\"name\":\"赵同学\"}");
        seekerSignedUp(tid, Backend.tokenOf("13900000027"));
        android.app.Activity detail = detail("市场专场");
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "根据我的职位，推荐求职者给我")));
        // Here the button lives in the fragment held in the detail page's fl_content, so the
        // search starts from that fragment's root.
        android.view.View reserve = onPage(((android.support.v4.app.FragmentActivity) detail)
                .getSupportFragmentManager().findFragmentById(R.id.fl_content), R.id.iv_new_reserve);
        assertTrue(Backend.waitFor(reserve::isShown));
        android.app.Activity reserved = Backend.tap(detail, reserve);
        assertTrue(Backend.waitFor(() -> Backend.shows(reserved, "赵同学")));
        assertTrue(!Backend.shows(reserved, "null"));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterQueuesMeetsTheSeekerAndSeesTheHistory() {
        int other = topic("设计二场"), tid = topic("设计专场");
        String seeker = Backend.newUser("13900000023", 1), jid = job(Backend.token);
        // The seeker and the recruiter both signed up for two topics: one seeker in the queue.
        for (int t : new int[]{tid, other}) {
            seekerSignedUp(t, Backend.tokenOf("13900000023"));
            Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + Backend.token + "\",\"tid\":\"" + t + "\",\"jid\":\"" + jid + "\"}");
        }
        topUp(Backend.token);
        android.app.Activity detail = detail("设计专场");
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "根据我的职位，推荐求职者给我")));
        android.app.Activity queue = Backend.tap(detail, Backend.textView(detail.getWindow().getDecorView(), "推荐"));
        // Although the seeker signed up for both topics, the queue's total counts him once.
        assertTrue(Backend.waitFor(() -> Backend.shows(queue, "共1位求职者")));
        // row only locates the topic's row and fails if it is absent; nothing is tapped, and the
        // queue screen is expected to close by itself once the call starts.
        Backend.row(queue.findViewById(R.id.listview), "设计专场");
        assertTrue(Backend.waitFor(queue::isFinishing));
        // The call goes to the account made of the prefix accid and the seeker's id from newUser.
        assertEquals("accid" + seeker, com.netease.nim.avchatkit.AVChatKit.getLastCall().account);
        FlashManagerActivity history = Robolectric.buildActivity(FlashManagerActivity.class,
                intent(FlashManagerActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(history, "Java工程师")));
        // The history row shows today's date in yyyy-MM-dd followed by a space.
        assertTrue(Backend.shows(history, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " "));
        assertTrue(!Backend.shows(history, "null"));
        // The row's 聊一聊 opens the chat with that seeker.
        Backend.textView(history.getWindow().getDecorView(), "聊一聊").performClick();
        // The chat must carry the seeker's id as the int extra uid; a missing extra gives the
        // default 0 and fails.
        assertEquals(Integer.parseInt(seeker), shadowOf(history).getNextStartedActivity().getIntExtra("uid", 0));
        // The call took a bean of the 60 the top-up bought.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        android.app.Activity wallet = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "钱包"));
        // The wallet must read 59: the 60 beans bought by topUp minus one for the call.
        assertTrue(Backend.waitFor(() -> "59".contentEquals(((android.widget.TextView) wallet.findViewById(R.id.tv_amount)).getText())));
    }

    @Test
    public void duringTheInterviewEachSideSeesTheOther() {
        int tid = topic("财务专场");
        seekerSignedUp(tid);
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"name\":\"李同学\"}");
        String hr = recruiterSignedUp(tid, "13900000024");
        topUp(hr);
        // The recruiter asks for the next candidate directly over HTTP; the reply's interviewId is
        // what the seeker's screen opens with.
        String interview = field(Backend.post("/api/mess/shanmian/nextCandidate", "{\"_t\":\"" + hr + "\",\"tid\":" + tid + "}"), "interviewId");
        // host() places the seeker-side fragment in a real activity's content frame, so its view
        // and requests run as on the call screen.
        android.support.v4.app.FragmentActivity seeker = host(FlashErFragment.newInstance(Integer.parseInt(interview), ""));
        assertTrue(Backend.waitFor(() -> Backend.shows(seeker, "写后端服务")));
        // The job's card reads its title.
        android.view.View card = seeker.findViewById(R.id.jiv_flash_er);
        assertEquals("Java工程师", ((android.widget.TextView) card.findViewById(R.id.tv_position)).getText().toString());
        // ... and the least experience of its 1-3年.
        assertEquals("1年及以上工作经验", ((android.widget.TextView) card.findViewById(R.id.tv_workExperience)).getText().toString());
        // From here the static app fields belong to the recruiter, so the recruiter-side fragment
        // loads as him and must show the name the seeker set earlier.
        asRecruiter(hr);
        android.support.v4.app.FragmentActivity recruiter = host(FlashEeFragment.newInstance(1, 0));
        assertTrue(Backend.waitFor(() -> Backend.shows(recruiter, "李同学")));
        assertTrue(!Backend.shows(recruiter, "null"));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void aRecruiterWithoutBeansIsAskedToRecharge() {
        int tid = topic("客服专场");
        Backend.newUser("13900000025", 1);
        seekerSignedUp(tid, Backend.tokenOf("13900000025"));
        // There is no topUp here, so the recruiter has no beans when he asks for a recommendation.
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + Backend.token + "\",\"tid\":\"" + tid + "\",\"jid\":\"" + job(Backend.token) + "\"}");
        android.app.Activity detail = detail("客服专场");
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "根据我的职位，推荐求职者给我")));
        android.app.Activity queue = Backend.tap(detail, Backend.textView(detail.getWindow().getDecorView(), "推荐"));
        // The low-balance dialog may appear only after the queue screen loads, so the test waits
        // for the latest dialog to hold 街豆不足.
        assertTrue(Backend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Backend.textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "街豆不足") != null));
        Backend.textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值").performClick();
        // The dialog's 去充值 must start WalletActivity from the queue screen.
        assertEquals(com.cytavo.official.chat.wallet.activity.WalletActivity.class.getName(),
                shadowOf(queue).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askForASessionWhenThereIsNone() {
        FlashInterviewExpectActivity expect = Robolectric.buildActivity(FlashInterviewExpectActivity.class,
                intent(FlashInterviewExpectActivity.class)).setup().get();
        expect.findViewById(R.id.btn_submit).performClick();
        // With an empty text the form must stay open; waitFor returning false means it never
        // finished during the whole wait.
        assertEquals(false, Backend.waitFor(expect::isFinishing));
        ((android.widget.EditText) expect.findViewById(R.id.et_expect)).setText("想要北京的产品经理专场");
        expect.findViewById(R.id.btn_submit).performClick();
        // With a wish entered, submitting closes the form.
        assertTrue(Backend.waitFor(expect::isFinishing));
    }

    /** The stand-in refuses the wish (the account was closed from another device): the form stays open and tells no success. */
    @Test
    public void aRefusedWishKeepsTheForm() {
        FlashInterviewExpectActivity expect = Robolectric.buildActivity(FlashInterviewExpectActivity.class,
                intent(FlashInterviewExpectActivity.class)).setup().get();
        // Logging the account off on the server before submitting makes the request fail while the
        // app still holds the old token.
        Backend.post("u/LOG_OFF", "{\"_t\":\"" + Backend.token + "\"}");
        ((android.widget.EditText) expect.findViewById(R.id.et_expect)).setText("想要北京的产品经理专场");
        expect.findViewById(R.id.btn_submit).performClick();
        assertEquals(false, Backend.waitFor(expect::isFinishing));
        // String.valueOf turns a missing toast into the text null, so the check also passes when
        // no toast was shown at all.
        assertTrue(!"已提交".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aQueuedSeekerIsCalledByTheRecruiterWhoPickedHim() {
        int tid = topic("法务专场");
        seekerSignedUp(tid);
        String hr = recruiterSignedUp(tid, "13900000026");
        topUp(hr);
        // The recruiter picks the next candidate before the seeker opens the page, so the seeker
        // is already matched when he taps 推荐.
        Backend.post("/api/mess/shanmian/nextCandidate", "{\"_t\":\"" + hr + "\",\"tid\":" + tid + "}");
        android.app.Activity detail = detail("法务专场");
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "通过我的简历，推荐招聘官给我")));
        android.app.Activity queue = Backend.tap(detail, Backend.textView(detail.getWindow().getDecorView(), "推荐"));
        assertTrue(Backend.waitFor(queue::isFinishing));
        // The call's display name must be the name recruiterSignedUp gave the recruiter.
        assertEquals("王经理", com.netease.nim.avchatkit.AVChatKit.getLastCall().displayName);
    }

    /** The view of that id on the page itself (the empty view and header of its list repeat some ids). */
    private static android.view.View onPage(android.support.v4.app.Fragment page, int id) {
        android.view.ViewGroup root = (android.view.ViewGroup) page.getView();
        // Only direct children of the page's root are checked; a view with the id deeper in the
        // tree, as in a list header or empty view, is not found, and null comes back when no
        // direct child matches.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        return null;
    }

    /** The fragment in a screen's content frame, as the call screen holds it. */
    private static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment f) {
        // The reserve-list screen serves here only as a host with an fl_content frame; its own
        // content is replaced.
        FlashReserveListActivity a = Robolectric.buildActivity(FlashReserveListActivity.class,
                intent(FlashReserveListActivity.class)).setup().get();
        // commitNow runs the replace synchronously, so the fragment's view exists before the
        // caller looks up views in the returned activity.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).commitNow();
        return a;
    }
}
