package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AutoRecommendActivity;
import com.cytavo.official.chat.avchat.FlashEeFragment;
import com.cytavo.official.chat.avchat.FlashErFragment;
import com.cytavo.official.chat.avchat.FlashManagerActivity;
import com.cytavo.official.chat.main.flash.FlashAppliedCorpsActivity;
import com.cytavo.official.chat.main.flash.FlashInterviewExpectActivity;
import com.cytavo.official.chat.main.flash.FlashReserveListActivity;
import com.cytavo.official.chat.main.flash.SelectPositionActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.flash.FlashInterviewDetailActivity;
import com.cytavo.official.chat.main.flash.FlashTopicListActivity;
import com.cytavo.official.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Flash video interviews (issue 19), run by a signed-in job seeker against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class FlashInterviewJobsTest {

    /** An operator's topic, started a minute ago; returns its id. */
    private static int topic(String title) {
        String reply = Backend.post("/api/flash/topic/add", "{\"_t\":\"" + Backend.token + "\",\"title\":\"" + title
                + "\",\"cityName\":\"北京\",\"startDate\":\"" + (System.currentTimeMillis() - 60000) + "\"}");
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return Integer.parseInt(m.group(1));
    }


    /** A recruiter of a named company, with a published job, signed up for the topic; returns its token. */
    private static String recruiterSignedUp(int tid, String account) {
        Backend.newUser(account, 2);
        String t = Backend.tokenOf(account);
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + t + "\",\"name\":\"王经理\",\"corpName\":\"星辰科技\"}");
        String jid = field(Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + t
                + "\",\"name\":\"Java工程师\",\"cityName\":\"北京\",\"intro\":\"写后端服务\"}"), "jid");
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + t + "\",\"tid\":\"" + tid + "\",\"jid\":\"" + jid + "\"}");
        return t;
    }

    /** The signed-in job seeker signs up for the topic as the detail page does. */
    private static void seekerSignedUp(int tid) {
        Backend.post("/api/flash/topic/apply", "{\"_t\":\"" + Backend.token + "\",\"tid\":\"" + tid + "\"}");
    }

    /** From here on the app runs as the recruiter of the token. */
    private static void asRecruiter(String token) {
        CytavoApp.userToken = token;
        CytavoApp.token = token;
        CytavoApp.identity = CytavoApp.IDENTITY_RECRUITER;
    }

    /** Taps the list row that shows the text. */
    static void clickItem(android.app.Activity activity, String text) {
        android.view.View v = Backend.textView(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (android.view.View) v.getParent();
        v.performClick();
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]+)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void browseTopicsOnTheHomeTabAndInTheList() {
        topic("产品经理专场");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)
                .putExtra(MainActivity.EXTRA_INDEX, MainActivity.TAB_HOME)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "产品经理专场")));
        FlashTopicListActivity list = Robolectric.buildActivity(FlashTopicListActivity.class,
                intent(FlashTopicListActivity.class).putExtra(FlashTopicListActivity.EXTRA_TYPE,
                        FlashTopicListActivity.TYPE_ONGOING)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(list, "产品经理专场")));
    }

    @Test
    public void signUpForATopic() {
        int tid = topic("运营专场");
        FlashInterviewDetailActivity detail = Robolectric.buildActivity(FlashInterviewDetailActivity.class,
                intent(FlashInterviewDetailActivity.class).putExtra("tid", tid)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "参加闪面求职")));
        Backend.textView(detail.getWindow().getDecorView(), "参加闪面求职").performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "已报名")));
        FlashTopicListActivity mine = Robolectric.buildActivity(FlashTopicListActivity.class,
                intent(FlashTopicListActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "运营专场")));
    }

    @Test
    public void seeWhoReservedMeAndTheCompaniesOfMyTopics() {
        int tid = topic("销售专场");
        seekerSignedUp(tid);
        recruiterSignedUp(tid, "13900000021");
        FlashReserveListActivity reserved = Robolectric.buildActivity(FlashReserveListActivity.class,
                intent(FlashReserveListActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(reserved, "王经理")));
        FlashAppliedCorpsActivity corps = Robolectric.buildActivity(FlashAppliedCorpsActivity.class,
                intent(FlashAppliedCorpsActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(corps, "星辰科技")));
    }

    @Test
    public void recruiterChoosesThePositionToInterviewFor() {
        int tid = topic("技术专场");
        asRecruiter(recruiterSignedUp(tid, "13900000022"));
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class,
                intent(SelectPositionActivity.class).putExtra("tid", tid)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(select, "Java工程师")));
        clickItem(select, "Java工程师");
        select.findViewById(R.id.btn_select_position_next).performClick();
        assertEquals(tid, shadowOf(select).getResultIntent().getIntExtra("tid", 0));
    }

    @Test
    public void recruiterQueuesMeetsTheSeekerAndSeesTheHistory() {
        int tid = topic("设计专场");
        seekerSignedUp(tid);
        String hr = recruiterSignedUp(tid, "13900000023");
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + hr + "\",\"jiedou\":\"10\"}");
        asRecruiter(hr);
        grantVideo();
        AutoRecommendActivity queue = Robolectric.buildActivity(AutoRecommendActivity.class,
                intent(AutoRecommendActivity.class).putExtra("KEY_TID", tid)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(queue, "设计专场")));
        assertTrue(Backend.waitFor(queue::isFinishing));
        assertEquals("accid" + Backend.uid, com.netease.nim.avchatkit.AVChatKit.getLastCall().account);
        FlashManagerActivity history = Robolectric.buildActivity(FlashManagerActivity.class,
                intent(FlashManagerActivity.class)).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(history, "Java工程师")));
    }

    @Test
    public void duringTheInterviewEachSideSeesTheOther() {
        int tid = topic("财务专场");
        seekerSignedUp(tid);
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"name\":\"李同学\"}");
        String hr = recruiterSignedUp(tid, "13900000024");
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + hr + "\",\"jiedou\":\"10\"}");
        String interview = field(Backend.post("/api/mess/shanmian/nextCandidate", "{\"_t\":\"" + hr + "\",\"tid\":" + tid + "}"), "interviewId");
        android.support.v4.app.FragmentActivity seeker = host(FlashErFragment.newInstance(Integer.parseInt(interview), ""));
        assertTrue(Backend.waitFor(() -> Backend.shows(seeker, "写后端服务")));
        asRecruiter(hr);
        android.support.v4.app.FragmentActivity recruiter = host(FlashEeFragment.newInstance(1, 0));
        assertTrue(Backend.waitFor(() -> Backend.shows(recruiter, "李同学")));
    }

    @Test
    public void aRecruiterWithoutBeansIsAskedToRecharge() {
        int tid = topic("客服专场");
        seekerSignedUp(tid);
        asRecruiter(recruiterSignedUp(tid, "13900000025"));
        grantVideo();
        AutoRecommendActivity queue = Robolectric.buildActivity(AutoRecommendActivity.class,
                intent(AutoRecommendActivity.class).putExtra("KEY_TID", tid)).setup().get();
        assertTrue(Backend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Backend.textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "街豆不足") != null));
        Backend.textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值").performClick();
        assertEquals(com.cytavo.official.chat.wallet.activity.WalletActivity.class.getName(),
                shadowOf(queue).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askForASessionWhenThereIsNone() {
        FlashInterviewExpectActivity expect = Robolectric.buildActivity(FlashInterviewExpectActivity.class,
                intent(FlashInterviewExpectActivity.class)).setup().get();
        expect.findViewById(R.id.btn_submit).performClick();
        assertEquals(false, Backend.waitFor(expect::isFinishing));
        ((android.widget.EditText) expect.findViewById(R.id.et_expect)).setText("想要北京的产品经理专场");
        expect.findViewById(R.id.btn_submit).performClick();
        assertTrue(Backend.waitFor(expect::isFinishing));
    }

    @Test
    public void aQueuedSeekerIsCalledByTheRecruiterWhoPickedHim() {
        int tid = topic("法务专场");
        seekerSignedUp(tid);
        String hr = recruiterSignedUp(tid, "13900000026");
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + hr + "\",\"jiedou\":\"10\"}");
        Backend.post("/api/mess/shanmian/nextCandidate", "{\"_t\":\"" + hr + "\",\"tid\":" + tid + "}");
        grantVideo();
        AutoRecommendActivity queue = Robolectric.buildActivity(AutoRecommendActivity.class,
                intent(AutoRecommendActivity.class).putExtra("KEY_TID", tid)).setup().get();
        assertTrue(Backend.waitFor(queue::isFinishing));
        assertEquals("王经理", com.netease.nim.avchatkit.AVChatKit.getLastCall().displayName);
    }

    private static void grantVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The fragment in a screen's content frame, as the call screen holds it. */
    private static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment f) {
        FlashReserveListActivity a = Robolectric.buildActivity(FlashReserveListActivity.class,
                intent(FlashReserveListActivity.class)).setup().get();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).commitNow();
        return a;
    }
}
