/*
 * Drives the chat screens end to end under Robolectric, with Backend acting as the server both
 * sides talk to. Each test registers a recruiter through Backend, then signs the app in as one
 * side by writing the static session fields in StorageUtils and CytavoApp. It builds ChatActivity
 * and the screens reached from it, works them with clicks, touch events and activity results, and
 * checks both what the screens show and what Backend's endpoints return afterwards. The session
 * fields, the SocketManager singleton and the static chats list carry over from one step to the
 * next. switchTo has to run before a step that relies on pushes, and signOut after each test ends
 * that session and unregisters the chats it recorded.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateActivity;
import com.cytavo.official.chat.im.IMUserInfoActivity;
import com.cytavo.official.chat.im.RemarkTagsActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.ui.ImGroupMembersActivity;
import com.cytavo.official.ui.ImagePreviewActivity;
import com.cytavo.official.ui.SelectJobActivity;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.util.StorageUtils;
import com.netease.nim.avchatkit.AVChatKit;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Messaging between a signed-in job seeker and a recruiter on the same stand-in (issue 18). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagingJobsTest {

    /** A recruiter account with a name and a company; returns {uid, token}. */
    private static String[] recruiter(String account) {
        // The recruiter is created with the second argument 2 as given. Index 0 of the returned
        // pair is the uid and index 1 the token, and every caller reads them as hr[0] and hr[1].
        String uid = Backend.newUser(account, 2);
        String t = Backend.tokenOf(account);
        // The token is spliced into the JSON text as is, so it has to need no escaping. The name
        // and company set here are what later checks find on cards, headers and the contacts row.
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + t + "\",\"name\":\"王经理\",\"corpName\":\"星辰科技\"}");
        return new String[]{uid, t};
    }

    /** Two positions through the publish form's fields (the pickers post ids: city, degree, experience, pay); returns their jids. */
    private static String[] positions(String token) {
        String[] jobs = {"冷库运营主管\",\"city\":402,\"degree\":3,\"degreeName\":\"大专\",\"experience\":3,\"experienceName\":\"3-5年\",\"fullTimeSalaryStart\":8,\"fullTimeSalaryEnd\":11",
                "跨境单证专员\",\"city\":401,\"degree\":4,\"degreeName\":\"本科\",\"experience\":2,\"experienceName\":\"1-3年\",\"fullTimeSalaryStart\":6,\"fullTimeSalaryEnd\":9"};
        // The loop overwrites each fragment with the jid the publish call returned, keeping the
        // order. Index 0 is therefore the first position and index 1 the second, which
        // sendMyResumeFromAChat applies to.
        for (int i = 0; i < jobs.length; i++) {
            jobs[i] = field(Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + token + "\",\"kind\":1,\"name\":\"" + jobs[i] + "}"), "jid");
        }
        return jobs;
    }

    /** The chats a test opened: they hear the process-wide EventBus, where a later test's events (a download) would reach their rows. */
    private static final java.util.List<Activity> chats = new java.util.ArrayList<>();

    /** The session ends as at sign-out: the IM socket and its poller belong to one signed-in user. */
    @After
    public void signOut() {
        // Backend's sign-out runs first, and the chats recorded by chat(), fromMessageTab and
        // openAChatWithTheRecruiterOfAJob are unregistered after it. Activities built directly
        // with Robolectric.buildActivity are not in the list.
        Backend.signOut();
        for (Activity a : chats) de.greenrobot.event.EventBus.getDefault().unregister(a);
        // The list is static and outlives the test, so clearing it leaves the next test's After
        // with only that test's chats.
        chats.clear();
    }

    /** The signed-in seeker's IM socket is open (pushes to the seeker start the app's polling). */
    private static void awaitSocket() {
        // The null check comes first, so isOpen is only asked of an existing client.
        assertTrue(Backend.waitFor(() -> SocketManager.getInstance().client != null
                && SocketManager.getInstance().client.isOpen()));
    }

    /** From here on the app runs as this user (the other side of the chat). */
    private static void signIn(String uid, String token, int identity) {
        // No request is made here. Only the static fields that the app's code reads as the
        // signed-in session change, so an already open socket stays the previous user's until
        // switchTo reconnects it.
        User u = new User();
        u.setUserId(uid);
        u.setT(token);
        StorageUtils.currentUser = u;
        // The same token goes into CytavoApp.userToken, CytavoApp.token and the User object, so
        // any of the three that the app reads names the same user.
        CytavoApp.userToken = token;
        CytavoApp.token = token;
        CytavoApp.identity = identity;
    }

    private static void asSeeker() {
        // This returns the app to the seeker that Backend provides after a step taken as the
        // recruiter. It only calls signIn, so no socket is opened.
        signIn(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
    }

    /** The device changes hands as at sign-in: the user's own IM socket and poller. */
    private static void switchTo(String uid, String token, int identity) {
        // The order is needed. The old session is ended before the new fields are set, and the
        // fields are set before connect, so the connection is made after the switch. awaitSocket
        // then holds the test until the new client reports open.
        Backend.signOut();
        signIn(uid, token, identity);
        // IMManager is obtained with the application before connect.
        IMManager.getInstance(RuntimeEnvironment.getApplication());
        SocketManager.getInstance().connect();
        awaitSocket();
    }

    /** One tap in a chat on another user's own screen (its requests go out with that user's session). */
    private static void tapInChatOf(String uid, String token, int identity, String with, int viewId) {
        User was = StorageUtils.currentUser;
        int wasIdentity = CytavoApp.identity;
        signIn(uid, token, identity);
        // chat() records this activity too, so the After step unregisters the other user's chat as
        // well.
        chat(with).findViewById(viewId).performClick();
        // Only the session fields are restored. A socket opened by switchTo stays connected
        // throughout, so pushes still reach the user the device was switched to.
        signIn(was.getUserId(), was.getT(), wasIdentity);
    }

    /** The seeker's chat with the user as the app opens it: from the start, the message tab's row of that conversation. */
    private static ChatActivity fromMessageTab(String with) {
        // The operator's chat product (goodId 1000600) is free: the privilege check lets the chat open.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        // The row is found by any TextView that Backend.textView matches to `with`. Callers pass a
        // uid, and unreadCountsClearWhenTheChatOpens passes the last message's text.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "消息");
        assertTrue(Backend.waitFor(() -> Backend.textView(main.getWindow().getDecorView(), with) != null));
        ((View) Backend.textView(main.getWindow().getDecorView(), with).getParent()).performClick();
        // The click on the row starts the chat as an Intent. Backend.opened turns it into the
        // activity, which is recorded for cleanup and returned.
        assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        chats.add(Backend.opened(main));
        return (ChatActivity) chats.get(chats.size() - 1);
    }

    /**
     * The uid is passed as an int extra, so it has to parse as a decimal integer, or
     * Integer.parseInt throws. setup() takes the chat through create, start and resume before it
     * is recorded and returned.
     */
    private static ChatActivity chat(String uid) {
        chats.add(Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("uid", Integer.parseInt(uid))).setup().get());
        return (ChatActivity) chats.get(chats.size() - 1);
    }

    private static com.cytavo.official.bean.GoudaJobResponseBean job(String jid) {
        com.cytavo.official.bean.GoudaJobResponseBean bean = new com.cytavo.official.bean.GoudaJobResponseBean();
        bean.setJid(jid);
        return bean;
    }

    /**
     * The pattern takes the key, an optional opening quote and then everything up to the next
     * quote, comma or brace, so string and numeric values are both read. For example
     * {"code":0,"jid":"57"} gives "57" and {"topicId":12} gives "12". The first occurrence
     * anywhere in the text wins, nested objects included. An empty string value does not match,
     * and the assertion fails.
     */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]+)").matcher(json);
        // The whole response is the assertion's message, so a failure shows what the server
        // returned.
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** A shown view of the id under the activity's window, or null. */
    private static View shownView(Activity a, int id) {
        // findViewById returns the first view with the id in the tree, and only that one is
        // checked. isShown also requires every ancestor to be visible.
        View v = a.getWindow().getDecorView().findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    @Test
    public void openAChatWithTheRecruiterOfAJob() {
        String[] hr = recruiter("13900000031");
        Backend.post("api/auth/createcorp", "{\"_t\":\"" + hr[1] + "\",\"fullName\":\"蓝港冷链物流\",\"industry\":102,\"scale\":2,\"address\":\"宁波北仑区港城大道1号\"}");
        // The operator's chat product (goodId 1000600) is free for this user: the privilege check lets the chat open.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        // The job is published with only a name and a city name, which is enough for the detail
        // screen's chat entry.
        String jid = field(Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + hr[1]
                + "\",\"name\":\"Java工程师\",\"cityName\":\"北京\"}"), "jid");
        PositionDetailActivity detail = Robolectric.buildActivity(PositionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("bean", job(jid))).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(detail, "王经理")));
        // The detail screen's chat entry is tapped once the recruiter's name shows. The checks
        // that follow inspect the Intent it started without opening the chat.
        detail.findViewById(R.id.rl_job_detail_chat).performClick();
        assertTrue(Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat is addressed by the recruiter's uid as an int extra, the same form chat() uses.
        assertEquals(Integer.parseInt(hr[0]), next.getIntExtra("uid", 0));
        // The chat's 职位 button opens the HR's page, whose company line reads as the company page's.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        chats.add(chat);
        // The click is repeated inside the condition until an activity has been started, so a tap
        // made before the chat has loaded what the button needs is simply retried.
        assertTrue(Backend.waitFor(() -> {
            chat.findViewById(R.id.ll_top_menu_position).performClick();
            return shadowOf(chat).peekNextStartedActivity() != null;
        }));
        Activity page = Backend.opened(chat);
        // The page opened from the chat is checked for the created company's line.
        assertTrue(Backend.waitFor(() -> Backend.shows(page, "电子商务 | 宁波 | 20-99人")));
    }

    @Test
    public void exchangePhoneNumbers() {
        String[] hr = recruiter("13900000032");
        // The seeker's own socket must be open before the recruiter's request, so the request
        // reaches her screen as a push.
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        // The recruiter's phone-exchange button is pressed in the recruiter's chat with the
        // seeker, with the recruiter's session for that one tap.
        tapInChatOf(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER, Backend.uid, R.id.ll_top_menu_phone);
        ChatActivity mine = chat(hr[0]);
        assertTrue(Backend.waitFor(() -> shownView(mine, R.id.chat_dialog_agree) != null));
        assertTrue(Backend.shows(mine, "对方想和你交换手机号"));
        // The answer button of the request card is the shown view with id chat_dialog_agree. Its
        // label is checked before it is pressed.
        assertEquals("同意", ((android.widget.TextView) shownView(mine, R.id.chat_dialog_agree)).getText().toString());
        shownView(mine, R.id.chat_dialog_agree).performClick();
        // Once she agrees, the recruiter's number (the account string given to recruiter())
        // appears next to the name set there.
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "王经理手机号：13900000032")));
        // Asked again, the seeker ignores the request through the card's listener (onIgnore: the card has no view of its own for it):
        // it reads 已忽略, in the chat reopened too, and the message as the poller serves it is marked 3.
        tapInChatOf(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER, Backend.uid, R.id.ll_top_menu_phone);
        ChatActivity next = chat(hr[0]);
        android.widget.ListView rows = next.findViewById(R.id.chat_list);
        // A second request adds a new card. openRequest waits until the last visible row is a card
        // whose answer button still shows.
        assertTrue(Backend.waitFor(() -> openRequest(rows) != null));
        View card = openRequest(rows);
        // The message behind the card comes from the adapter at the card's list position, and the
        // same position is passed to onIgnore.
        com.cytavo.official.cache.im.model.MMessage asked = (com.cytavo.official.cache.im.model.MMessage) rows.getItemAtPosition(rows.getPositionForView(card));
        // onIgnore is called directly with the message, its position and its row view.
        next.onIgnore(asked, rows.getPositionForView(card), card);
        assertTrue(Backend.waitFor(() -> Backend.shows(next, "已忽略")));
        // A freshly built chat must also read 已忽略, so the status is kept beyond the open activity.
        ChatActivity again = chat(hr[0]);
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "已忽略")));
        // Polling from asked.id - 1 returns the ignored message. After "id":N, the pattern's [^{]*
        // cannot pass another opening brace before "content":{"status":"3", so the status must
        // belong to that same message. The comma after the id rules out a longer id such as N0.
        assertTrue(Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + Backend.token + "\",\"id\":" + (asked.id - 1) + "}")
                .matches("(?s).*\"id\":" + asked.id + ",[^{]*\"content\":\\{\"status\":\"3\".*"));
    }

    /** The chat's last row if it is a request card still to answer (its 同意 shown), or null. */
    private static View openRequest(android.widget.ListView rows) {
        // getChildAt counts only the rows currently laid out, so this is the last visible row, not
        // the last adapter item. An empty list gives null.
        View last = rows.getChildCount() == 0 ? null : rows.getChildAt(rows.getChildCount() - 1);
        View agree = last == null ? null : last.findViewById(R.id.chat_dialog_agree);
        // A card counts as open only while its answer button is shown.
        return agree != null && agree.isShown() ? last : null;
    }

    @Test
    public void sendMyResumeFromAChat() {
        String[] hr = recruiter("13900000033");
        // Index 1 is the second published position. Its title is what the recruiter's card and her
        // applied-jobs list show later.
        String applied = positions(hr[1])[1];
        // The prefix ends in a comma, so each post below adds its own fields and the closing brace
        // after the seeker's token.
        String me = "{\"_t\":\"" + Backend.token + "\",";
        Backend.post("u/UPDATE_BASE_INFO", me + "\"name\":\"李同学\"}");
        // In a group chat, + → 我的名片 with no education nor work yet asks her to complete her résumé first (issue 112).
        Backend.post("u/IM_GROUP_IN_OUT", me + "\"sid\":7003,\"status\":1}");
        // The chat is opened by group id with sidType 2. Both activities below are built from this
        // Intent.
        Intent group = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("sid", 7003).putExtra("sidType", 2);
        ChatActivity incomplete = Robolectric.buildActivity(ChatActivity.class, group).setup().get();
        // The + button opens the panel whose grid holds the card item. Position 1 here is what the
        // comment above calls 我的名片. In a one-to-one chat the same position is the image item, as
        // sendAPhotoFromTheGallery shows.
        incomplete.findViewById(R.id.btn_add).performClick();
        ((android.widget.GridView) incomplete.findViewById(R.id.gv_addchoose)).performItemClick(null, 1, 1);
        assertTrue(Backend.waitFor(() -> dialogButton("立即完善") != null));
        // Basic data, education and work are saved through the server, so the chat built next
        // finds the résumé complete.
        Backend.post("/u/EDIT_RESUME_BASIC", me + "\"sex\":2,\"workYears\":3,\"liveCity\":402,\"status\":2}");
        Backend.post("/u/SAVE_EDUCATION", me + "\"schoolName\":\"宁波大学\",\"majorName\":\"物流管理\",\"degree\":4}");
        Backend.post("/u/API_SAVE_WORK", me + "\"corpName\":\"甬江国际物流\",\"position\":\"单证主管\",\"salary\":\"8K\"}");
        // With both filled, it offers to share her card.
        ChatActivity complete = Robolectric.buildActivity(ChatActivity.class, group).setup().get();
        complete.findViewById(R.id.btn_add).performClick();
        ((android.widget.GridView) complete.findViewById(R.id.gv_addchoose)).performItemClick(null, 1, 1);
        assertTrue(Backend.waitFor(() -> dialogButton("分享您的名片到当前会话") != null));
        // She applies to the second position. This is the application the recruiter marks 不合适
        // below and that her 投递职位 list shows with that status.
        Backend.post("b/APPLY_HOST/APPLY_JOB", me + "\"jid\":\"" + applied + "\"}");
        // The seeker's uid is kept in a local for the taps and chats made after the device
        // switches to the recruiter.
        String seeker = Backend.uid;
        switchTo(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER);
        // The same menu id sends her résumé when the seeker taps it. When the recruiter taps it,
        // recruiterOpensTheApplicantsResumeFromTheChat shows that it opens a page instead.
        tapInChatOf(seeker, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER, hr[0], R.id.ll_top_menu_resume_send);
        ChatActivity theirs = chat(seeker);
        // The recruiter's card: her résumé's line, and the job she applied to with its pay and 不合适.
        assertTrue(Backend.waitFor(() -> Backend.shows(theirs, "物流管理 · 宁波大学")));
        for (String text : new String[]{"李同学", "在职-月内到岗", "跨境单证专员", "5K-8K"}) assertTrue(text, Backend.shows(theirs, text));
        // These texts have to be inside the résumé view hdv_er_resume itself, not just somewhere
        // on the screen.
        for (String text : new String[]{"8K", "宁波", "本科", "3-5年"}) assertTrue(text, Backend.textView(theirs.findViewById(R.id.hdv_er_resume), text) != null);
        // No field of the card may be shown as the literal text null.
        assertTrue(!Backend.shows(theirs, "null"));
        View unfit = Backend.textView(theirs.getWindow().getDecorView(), "不合适");
        unfit.performClick();
        // Marking her unfit is taken as done once the button is disabled.
        assertTrue(Backend.waitFor(() -> !unfit.isEnabled()));
        Activity candidates = Robolectric.buildActivity(CandidateActivity.class, new Intent(RuntimeEnvironment.getApplication(), CandidateActivity.class)).setup().get();
        // The tv_unfavored tab of the candidate list must now list her by name.
        candidates.findViewById(R.id.tv_unfavored).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(candidates, "李同学")));
        // Her own card in her chat, and 投递职位 reads the application 不合适.
        switchTo(seeker, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        ChatActivity mine = chat(hr[0]);
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "物流管理 · 宁波大学") && Backend.shows(mine, "在职-月内到岗")));
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        // Backend.tap opens the row of the 我的 tab that reads 投递职位 and returns the activity it
        // starts.
        Activity list = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "投递职位"));
        assertTrue(Backend.waitFor(() -> Backend.shows(list, "跨境单证专员")));
        View row = Backend.row(list.findViewById(R.id.rv_applied_jobs), "跨境单证专员");
        // Her application's status cell reads the recruiter's choice.
        assertEquals("不合适", ((android.widget.TextView) row.findViewById(R.id.tv_applied_jobs_status)).getText().toString());
    }

    @Test
    public void recruiterOpensTheApplicantsResumeFromTheChat() {
        String[] hr = recruiter("13900000034");
        // She saves only education with no company, so the header has nothing but the school and
        // major to show.
        Backend.post("u/SAVE_EDUCATION", "{\"_t\":\"" + Backend.token + "\",\"schoolName\":\"宁波大学\",\"majorName\":\"物流管理\"}");
        // This is a session change only, without switchTo, because the test only loads and reads
        // and waits for no push.
        signIn(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER);
        ChatActivity mine = chat(Backend.uid);
        // Under the seeker's name the header reads her résumé's school and major (she names no company), as her 个人信息 does.
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "宁波大学") && Backend.shows(mine, "物流管理")));
        mine.findViewById(R.id.right_iv).performClick();
        IMUserInfoActivity info = Robolectric.buildActivity(IMUserInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(info, "物流管理")));
        mine.findViewById(R.id.ll_top_menu_resume_send).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(TalentInfoWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The talent page gets the seeker's uid as an int extra named TALENT_CHAT_ID.
        assertEquals(Integer.parseInt(Backend.uid), next.getIntExtra("TALENT_CHAT_ID", 0));
    }

    @Test
    public void startAVideoInterviewFromAChat() throws ReflectiveOperationException {
        String[] hr = recruiter("13900000035");
        // The seeker's socket has to be open, because she is the one being called.
        awaitSocket();
        // The session changes to the recruiter without reconnecting, so the seeker stays online
        // while the recruiter places the call.
        signIn(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER);
        // The four media permissions are granted first, so the call is not held up by a permission
        // check.
        grantMedia();
        ChatActivity mine = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("uid", Integer.parseInt(Backend.uid)).putExtra("video_call", true)).setup().get();
        assertTrue(Backend.waitFor(() -> dialogButton("确定") != null));
        RecruiterPositionsJobsTest.answered(); // 确定 calls only once the other side's profile is in
        dialogButton("确定").performClick();
        // Off wifi the app asks once more before the call.
        assertTrue(Backend.waitFor(() -> {
            if (dialogButton("确定") != null) dialogButton("确定").performClick();
            // The call is made to the account "accid" followed by the seeker's uid, checked on the
            // last call the kit recorded.
            return AVChatKit.getLastCall() != null && ("accid" + Backend.uid).equals(AVChatKit.getLastCall().account);
        }));
    }

    @Test
    public void aVideoCallToSomeoneOfflineIsRefused() throws ReflectiveOperationException {
        String[] hr = recruiter("13900000036");
        grantMedia();
        ChatActivity mine = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("uid", Integer.parseInt(hr[0])).putExtra("video_call", true)).setup().get();
        assertTrue(Backend.waitFor(() -> dialogButton("确定") != null));
        RecruiterPositionsJobsTest.answered(); // 确定 calls only once the other side's profile is in
        dialogButton("确定").performClick();
        assertTrue(Backend.waitFor(() -> "对方不在线".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void remarkAndShieldAContactFromTheCard() {
        String[] hr = recruiter("13900000037");
        ChatActivity mine = chat(hr[0]);
        // In a one-to-one chat, right_iv opens the other user's info card. In a group it opens a
        // menu dialog instead, as the group tests show.
        mine.findViewById(R.id.right_iv).performClick();
        Intent card = shadowOf(mine).getNextStartedActivity();
        assertEquals(IMUserInfoActivity.class.getName(), card.getComponent().getClassName());
        IMUserInfoActivity info = Robolectric.buildActivity(IMUserInfoActivity.class, card).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(info, "王经理")));
        info.findViewById(R.id.rl_beizhu).performClick();
        // The remark dialog is the latest dialog shown. Its text field and OK button are found
        // inside it.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.et_content)).setText("面试官");
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(info, "面试官")));
        // The switch's click sends the shield. The server's userinfo answer, with the seeker's
        // token and the recruiter's uid, must then report shieldStatus 1.
        info.findViewById(R.id.sb_pingbi).performClick();
        assertTrue(Backend.waitFor(() -> Backend.post("/api/msg/chatzl/userinfo", "{\"_t\":\"" + Backend.token
                + "\",\"uid\":\"" + hr[0] + "\"}").contains("\"shieldStatus\":1")));
        // A second card built from the same Intent has to load both the remark and the checked
        // switch from the server.
        IMUserInfoActivity again = Robolectric.buildActivity(IMUserInfoActivity.class, card).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "面试官")
                && ((com.cytavo.official.widget.SlipButton) again.findViewById(R.id.sb_pingbi)).isChecked()));
    }

    @Test
    public void tagAndRemarkAContact() throws ReflectiveOperationException {
        String[] hr = recruiter("13900000038");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RemarkTagsActivity.class).putExtra("uid", Integer.parseInt(hr[0]));
        RemarkTagsActivity tags = Robolectric.buildActivity(RemarkTagsActivity.class, open).setup().get();
        RecruiterPositionsJobsTest.answered(); // the loaded tags and remarks are in, so they don't replace what is typed
        tags.findViewById(R.id.tv_add_tag).performClick();
        // The tag is typed into the latest dialog and confirmed with its tv_right view.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.et_msg)).setText("靠谱");
        d.findViewById(R.id.tv_right).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(tags, "靠谱")));
        ((android.widget.EditText) tags.findViewById(R.id.et_remarks)).setText("二面通过");
        tags.findViewById(R.id.btn_finish).performClick();
        assertTrue(Backend.waitFor(tags::isFinishing));
        assertEquals("二面通过", shadowOf(tags).getResultIntent().getStringExtra("remark"));
        RemarkTagsActivity again = Robolectric.buildActivity(RemarkTagsActivity.class, open).setup().get();
        // A freshly built screen has to show both the tag and the remark, so both were saved on
        // the server.
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "靠谱") && Backend.shows(again, "二面通过")));
    }

    @Test
    public void sendAGifFromTheFacePanel() {
        String[] hr = recruiter("13900000039");
        // The seeker's socket is opened first. The session is then set to the recruiter only for
        // sending, and the socket stays the seeker's.
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        signIn(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER);
        ChatActivity theirs = chat(Backend.uid);
        theirs.findViewById(R.id.btn_face).performClick();
        // 200 ms of main-looper time let the face panel and its gif fragment lay out before the
        // grid is searched.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The grid is the first GridView under the gif1_fragment's view, found depth first.
        android.widget.GridView grid = firstOf(theirs.getSupportFragmentManager().findFragmentById(R.id.gif1_fragment).getView(),
                android.widget.GridView.class);
        // The first gif is sent while the session is still the recruiter's, so it goes out as the
        // recruiter's message.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Back as the seeker, her chat with the recruiter has to show a gif row.
        asSeeker();
        ChatActivity mine = chat(hr[0]);
        assertTrue(Backend.waitFor(() -> shownView(mine, R.id.item_gif) != null));
    }

    /** The recruiter's interview invitation card reaches the seeker as the backend sends it (msgType 41); the seeker's chat. */
    private static ChatActivity invitedChat(String account) {
        String[] hr = recruiter(account);
        // The seeker's socket opens before the card is sent, so the card reaches her as a push.
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        Backend.post("u/IM_MESSAGE_SEND", "{\"_t\":\"" + hr[1] + "\",\"toUid\":" + Backend.uid + ",\"msgType\":41,"
                + "\"objectId\":\"1\",\"status\":\"1\",\"interviewDate\":\"12月20日 14:00\",\"interviewAddress\":\"望京SOHO\"}");
        ChatActivity mine = fromMessageTab(hr[0]);
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "望京SOHO")));
        return mine;
    }

    @Test
    public void acceptAnInterviewInvitation() {
        ChatActivity mine = invitedChat("13900000040");
        // Pressing the card's agree button must turn it into 已接受.
        shownView(mine, R.id.chat_dialog_agree).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "已接受")));
    }

    @Test
    public void refuseAnInterviewInvitationWithAReason() {
        ChatActivity mine = invitedChat("13900000041");
        // The ignore button opens a dialog of reasons. btn_one picks the first, after which the
        // card reads 已忽略.
        shownView(mine, R.id.chat_dialog_ignore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "已忽略")));
    }

    /** Another user asks to be the seeker's friend as that user's app does it (the request, then its card, msgType 17); the seeker's chat. */
    private static ChatActivity friendRequestChat(String account) {
        String[] hr = recruiter(account);
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        // The friend request is made on the server first, then its card is sent as msgType 17 with
        // the same words as reqInfo.
        Backend.post("u/ADD_FRIEND_URL", "{\"_t\":\"" + hr[1] + "\",\"desUid\":" + Backend.uid + ",\"postScript\":\"我们是校友\"}");
        Backend.post("u/IM_MESSAGE_SEND", "{\"_t\":\"" + hr[1] + "\",\"toUid\":" + Backend.uid + ",\"msgType\":17,\"reqInfo\":\"我们是校友\"}");
        ChatActivity mine = fromMessageTab(hr[0]);
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "我们是校友") && Backend.shows(mine, "新的好友请求")));
        return mine;
    }

    @Test
    public void agreeToAFriendRequestInTheChat() {
        ChatActivity mine = friendRequestChat("13900000061");
        // The agree button of a friend request card is labelled 同意.
        assertEquals("同意", ((android.widget.TextView) shownView(mine, R.id.chat_dialog_agree)).getText().toString());
        shownView(mine, R.id.chat_dialog_agree).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "已同意")));
        // After agreeing, the recruiter's name must show in the seeker's contacts row, through
        // PeopleJobsTest's meRow and shownRow.
        PeopleJobsTest.shownRow(PeopleJobsTest.meRow(R.id.layout_my_contacts), "王经理");
    }

    @Test
    public void ignoreAFriendRequestInTheChat() {
        ChatActivity mine = friendRequestChat("13900000062");
        // The ignore button of a friend request card is labelled 忽略.
        assertEquals("忽略", ((android.widget.TextView) shownView(mine, R.id.chat_dialog_ignore)).getText().toString());
        shownView(mine, R.id.chat_dialog_ignore).performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "已忽略")));
        // An ignored request must no longer be among the seeker's unhandled requests.
        assertTrue(!Backend.post("u/UNHANDLE_REQUEST_LIST", "{\"_t\":\"" + Backend.token + "\"}").contains("王经理"));
    }

    @Test
    public void pageThroughTheImagesOfAConversation() {
        String[] hr = recruiter("13900000042");
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        // Two image messages (msgType 1003) are sent, each with its own uploaded 8 by 8 picture
        // and matching width and height.
        for (int i = 0; i < 2; i++) {
            Backend.post("u/IM_MESSAGE_SEND", "{\"_t\":\"" + hr[1] + "\",\"toUid\":" + Backend.uid
                    + ",\"msgType\":1003,\"url\":\"" + upload(hr[1]) + "\",\"width\":\"8\",\"height\":\"8\"}");
        }
        // The test holds until the local message store counts both messages as new, so the chat
        // opens with both.
        assertTrue(Backend.waitFor(() -> com.cytavo.official.cache.im.dao.DaoUtils.getManagerDao(RuntimeEnvironment.getApplication())
                .getNewMessageAllCount() == 2));
        ChatActivity mine = fromMessageTab(hr[0]);
        // An image is tapped once both messages are in the chat (the preview pages through the chat's messages).
        assertTrue(Backend.waitFor(() -> { View img = shownView(mine, R.id.chat_image);
            if (img != null) ((View) img.getParent()).findViewById(R.id.layout_content).performClick();
            Intent started = shadowOf(mine).peekNextStartedActivity();
            if (started != null && ((java.util.List<?>) started.getSerializableExtra("messages")).size() < 2) shadowOf(mine).getNextStartedActivity();
            return shadowOf(mine).peekNextStartedActivity() != null; }));
        // The remaining Intent carries the chat's messages, so the preview can page through both
        // images.
        Intent preview = shadowOf(mine).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity pages = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        android.support.v4.view.ViewPager pager = pages.findViewById(R.id.pager);
        // Page 1 shows 2/2 and page 0 shows 1/2, so the counter follows the pager in both
        // directions.
        pager.setCurrentItem(1);
        assertTrue(Backend.shows(pages, "2/2"));
        pager.setCurrentItem(0);
        assertTrue(Backend.shows(pages, "1/2"));
    }

    /** A recruiter sends the job seeker an image; tapping it in the chat opened from the message tab asks for this preview. */
    private Intent imagePreviewOpenedBy(String recruiterPhone) {
        String[] hr = recruiter(recruiterPhone);
        // The seeker's socket is opened before the image is sent, as in the other tests that open
        // the chat from the message tab.
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        Backend.post("u/IM_MESSAGE_SEND", "{\"_t\":\"" + hr[1] + "\",\"toUid\":" + Backend.uid
                + ",\"msgType\":1003,\"url\":\"" + upload(hr[1]) + "\",\"width\":\"8\",\"height\":\"8\"}");
        ChatActivity mine = fromMessageTab(hr[0]);
        // The tap is repeated until the chat has started an activity. The started Intent is
        // removed from the queue and returned.
        assertTrue(Backend.waitFor(() -> { View img = shownView(mine, R.id.chat_image);
            if (img != null) ((View) img.getParent()).findViewById(R.id.layout_content).performClick();
            return shadowOf(mine).peekNextStartedActivity() != null; }));
        return shadowOf(mine).getNextStartedActivity();
    }

    /** A chat's image preview, turned (rebuilt from its saved state), still shows the image and no deleted-picture sign. */
    @Test
    public void turnTheImagePreviewOfAConversation() {
        // The controller is kept because recreate() is reached through it, not through the
        // activity.
        org.robolectric.android.controller.ActivityController<ImagePreviewActivity> preview =
                Robolectric.buildActivity(ImagePreviewActivity.class, imagePreviewOpenedBy("13900000052")).setup();
        // recreate() saves the preview's state and rebuilds the activity from it. preview.get()
        // then returns the new instance.
        preview.recreate();
        assertTrue(Backend.waitFor(() -> shownView(preview.get(), R.id.gesture_image) != null
                && shownView(preview.get(), R.id.tip_image) == null));
    }

    /** A chat's image preview as a device opens it, its Intent carried through a parcel: it shows the image. */
    @Test
    public void openTheImagePreviewOfAConversationThroughAParcel() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // The Intent is written to the parcel and read back, so every extra it carries has to
        // survive parceling.
        imagePreviewOpenedBy("13900000053").writeToParcel(parcel, 0);
        // The read has to start from the beginning of what was written.
        parcel.setDataPosition(0);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertTrue(Backend.waitFor(() -> shownView(preview, R.id.gesture_image) != null
                && shownView(preview, R.id.tip_image) == null));
    }

    /** A pinch on a chat's image preview zooms the picture and leaves the preview open (a tap closes it). */
    @Test
    public void pinchTheImagePreviewOfAConversation() {
        // The preview is built from the Intent the chat's image tap started.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, imagePreviewOpenedBy("13900000054")).setup().get();
        assertTrue(Backend.waitFor(() -> shownView(preview, R.id.gesture_image) != null));
        // Two fingers: the second one down, both spread apart, the second one up, then the first.
        float[][] xs = {{200}, {200, 500}, {150, 550}, {100, 600}, {100, 600}, {100}};
        // ACTION_POINTER_INDEX_SHIFT is 8, so this is 256. ORed into an action it names pointer
        // index 1, which makes POINTER_DOWN 5 become 261 and POINTER_UP 6 become 262.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        // The events are 10 ms apart, from 0 to 50, all with down time 0. Each event's pointer
        // count is the length of its row, one for the first and last events and two in between.
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs[i].length];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs[i].length];
            for (int p = 0; p < props.length; p++) {
                props[p] = new MotionEvent.PointerProperties();
                // Pointer ids 0 and 1 stay the same from event to event, so the view tracks the
                // same two fingers.
                props[p].id = p;
                props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = xs[i][p];
                coords[p].y = 300;
                coords[p].pressure = coords[p].size = 1;
            }
            // The view is looked up again for each event. The arguments after the coordinates are
            // metaState, buttonState, x and y precision, deviceId, edgeFlags, a touchscreen source
            // and flags.
            shownView(preview, R.id.gesture_image).dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], props.length,
                    props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
        // The assertion checks only that the pinch left the preview open, where a tap would close
        // it.
        assertTrue(!preview.isFinishing());
    }

    @Test
    public void joinAGroupChatAndSeeItsMembers() {
        // She gets a name first, so the member list on the server can be checked for it.
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"name\":\"李同学\"}");
        ChatActivity group = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("sid", 7001).putExtra("sidType", 2)).setup().get();
        group.findViewById(R.id.tv_chat_join).performClick();
        // The member list is read from the server, with no token, until her name is in it.
        assertTrue(Backend.waitFor(() -> Backend.post("u/imGroupMembersUrl", "{\"sid\":7001}").contains("李同学")));
        group.findViewById(R.id.right_iv).performClick();
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看群成员").performClick();
        Intent members = shadowOf(group).getNextStartedActivity();
        assertEquals(ImGroupMembersActivity.class.getName(), members.getComponent().getClassName());
        ImGroupMembersActivity list = Robolectric.buildActivity(ImGroupMembersActivity.class, members).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(list, "李同学")));
    }

    /** A one-to-one chat from the message tab: no 申请加入 (groups only); the + panel's items show their icons and words. */
    @Test
    public void answerWithAQuickReply() {
        String[] hr = recruiter("13900000043");
        // The quick reply is published before the chat opens, so the reply dialog can offer it.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"quick_reply\",\"text\":\"您好，简历已发送，请查收\"}");
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        // The recruiter's text message (msgType 1001) gives the seeker's message tab a row for
        // this conversation.
        Backend.post("u/IM_MESSAGE_SEND", "{\"_t\":\"" + hr[1] + "\",\"toUid\":" + Backend.uid
                + ",\"msgType\":1001,\"clientMsgId\":\"q1\",\"text\":\"方便聊聊吗\"}");
        ChatActivity mine = fromMessageTab(hr[0]);
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "方便聊聊吗")));
        // A one-to-one chat has no group join text.
        assertTrue(!Backend.shows(mine, "申请加入"));
        mine.findViewById(R.id.btn_add).performClick();
        android.widget.GridView menu = (android.widget.GridView) mine.findViewById(R.id.gv_addchoose);
        // The panel shows the grid's items, each with its icon and word.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(menu.isShown());
        String[] words = {"快捷回复", "图片"};
        int[] icons = {R.drawable.icon_im_f_reply, R.drawable.icon_im_f_pic};
        // Exactly two items are shown, in this order. Item 0 is the quick reply and item 1 the
        // image.
        assertEquals(words.length, menu.getChildCount());
        for (int i = 0; i < words.length; i++) {
            View item = menu.getChildAt(i);
            android.widget.TextView word = firstOf(item, android.widget.TextView.class);
            android.widget.ImageView icon = firstOf(item, android.widget.ImageView.class);
            // A missing text view compares null with the expected word, and a missing icon
            // compares 0, which no drawable resource id is, so either case fails the check.
            assertEquals(words[i], word == null ? null : word.getText().toString());
            // The shadow of the drawable gives the resource id it was created from.
            assertEquals(icons[i], icon == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Item 0 is pressed again each time until a shown dialog contains a view that
        // Backend.textView matches to part of the published reply.
        assertTrue(Backend.waitFor(() -> {
            menu.performItemClick(null, 0, 0);
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Backend.textView(d.getWindow().getDecorView(), "简历已发送") != null;
        }));
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "简历已发送").performClick();
        // The recruiter's messages are polled from id "0" until the reply is among them.
        assertTrue(Backend.waitFor(() -> Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + hr[1] + "\",\"id\":\"0\"}")
                .contains("简历已发送")));
    }

    @Test
    public void sendAPhotoFromTheGallery() throws Exception {
        String[] hr = recruiter("13900000044");
        grantMedia();
        ChatActivity mine = chat(hr[0]);
        ((android.widget.GridView) mine.findViewById(R.id.gv_addchoose)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The picked picture is an 8 by 8 PNG written to the chat's cache dir, returned as a file
        // Uri.
        java.io.File photo = new java.io.File(mine.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result is delivered to the picker request, which makes the chat send the picture.
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The recruiter's messages must then include an image message, msgType 1003.
        assertTrue(Backend.waitFor(() -> Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + hr[1] + "\",\"id\":\"0\"}")
                .contains("\"msgType\":1003")));
    }

    @Test
    public void aMessageToSomeoneWhoShieldsMeFailsAndIsResentLater() {
        String[] hr = recruiter("13900000045");
        String shield = "{\"_t\":\"" + hr[1] + "\",\"desUid\":\"" + Backend.uid + "\"}";
        Backend.post("/api/msg/chatzl/shield", shield);   // the recruiter's own card switch
        ChatActivity mine = chat(hr[0]);
        ((android.widget.EditText) mine.findViewById(R.id.et_sendmessage)).setText("请问还招人吗");
        mine.findViewById(R.id.btn_send).performClick();
        // Sending to a user who shields her leaves the message with its resend view shown.
        assertTrue(Backend.waitFor(() -> shownView(mine, R.id.layout_resend) != null));
        Backend.post("/api/msg/chatzl/unshield", shield);
        shownView(mine, R.id.layout_resend).performClick();
        // After the shield is lifted, pressing resend must deliver the text to the recruiter and
        // clear the resend view.
        assertTrue(Backend.waitFor(() -> Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + hr[1] + "\",\"id\":\"0\"}")
                .contains("请问还招人吗") && shownView(mine, R.id.layout_resend) == null));
    }

    @Test
    public void sendAVoiceMessage() {
        String[] hr = recruiter("13900000046");
        grantMedia();
        // External storage is reported as mounted, and the media permissions are granted, before
        // the voice button is used.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatActivity mine = chat(hr[0]);
        mine.findViewById(R.id.btn_voice).performClick();
        // 200 ms of looper time let the speak button appear and lay out, so its screen location
        // and size are real.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // A held finger: down, a move over the button (which arms sending), up after a second and a half.
        View speak = mine.findViewById(R.id.btn_speek);
        int[] at = new int[2];
        speak.getLocationOnScreen(at);
        // The touch goes to the button's centre on screen, for example at 100 + 200 / 2 = 200 for
        // a button at x 100 that is 200 wide.
        float x = at[0] + speak.getWidth() / 2f, y = at[1] + speak.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            // 1.5 s of looper time pass before the release, so the recording has length when it is
            // sent.
            if (action == android.view.MotionEvent.ACTION_UP) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // The lookahead requires msgType 1002 anywhere in the answer. The rest requires a path
        // /files/<digits>.mp3 anywhere, so the two may come from different messages.
        assertTrue(Backend.waitFor(() -> Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + hr[1] + "\",\"id\":\"0\"}")
                .matches("(?s)(?=.*\"msgType\":1002).*/files/\\d+\\.mp3.*")));
        // The recruiter opens the app: the chat shows the seeker's voice message, unplayed.
        switchTo(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER);
        ChatActivity theirs = chat(Backend.uid);
        // The chat_new mark is taken as the sign of an unplayed voice message.
        assertTrue(Backend.waitFor(() -> shownView(theirs, R.id.chat_new) != null));
    }

    /** Held still, from press to release, the recording is sent as well. */
    @Test
    public void sendAVoiceMessageHeldStill() {
        String[] hr = recruiter("13900000146");
        grantMedia();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatActivity mine = chat(hr[0]);
        mine.findViewById(R.id.btn_voice).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View speak = mine.findViewById(R.id.btn_speek);
        // Down and up at the same point (1,1) with no move between them, 1.5 s of looper time
        // apart.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(Backend.waitFor(() -> Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + hr[1] + "\",\"id\":\"0\"}").contains("\"msgType\":1002")));
    }

    @Test
    public void inviteTheSeekerToApplyToOneOfMyJobs() {
        String[] hr = recruiter("13900000049");
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + hr[1] + "\",\"position\":\"招聘经理\"}");
        positions(hr[1]);
        // The seeker's socket opens first. The session is then set to the recruiter for sending,
        // as in sendAGifFromTheFacePanel.
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        signIn(hr[0], hr[1], CytavoApp.IDENTITY_RECRUITER);
        ChatActivity theirs = chat(Backend.uid);
        theirs.findViewById(R.id.ll_top_menu_invite).performClick();
        // The invite button starts SelectJobActivity for a result. The same Intent builds that
        // screen and later receives its result.
        Intent pick = shadowOf(theirs).getNextStartedActivityForResult().intent;
        SelectJobActivity select = Robolectric.buildActivity(SelectJobActivity.class, pick).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.shows(select, "冷库运营主管")));
        // The job list is the first ListView under the screen's window.
        android.widget.ListView jobs = firstOf(select.getWindow().getDecorView(), android.widget.ListView.class);
        // The two jobs are the whole list: no 点击加载更多 under them.
        assertTrue(Backend.shows(select, "跨境单证专员") && !Backend.shows(select, "点击加载更多"));
        // 选择职位's rows read each position's pay, city and experience.
        View row = Backend.row(jobs, "冷库运营主管");
        // The row has to carry the pay and a city and experience line, checked as separate text
        // views.
        assertTrue(Backend.textView(row, "7K-10K") != null && Backend.textView(row, "宁波 | 3-5年") != null);
        jobs.performItemClick(row, jobs.getPositionForView(row), 0);
        // The chosen job returns to the chat as the select screen's result Intent, delivered to
        // the invite request.
        shadowOf(theirs).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The invite is sent by confirming the chat's latest dialog.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        asSeeker();
        ChatActivity mine = chat(hr[0]);
        // Back as the seeker, the card in her chat shows the job title and the recruiter's name
        // with title.
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "冷库运营主管") && Backend.shows(mine, "王经理 · 招聘经理")));
        for (String text : new String[]{"7K-10K", "宁波", "大专", "3-5年"}) assertTrue(text, Backend.shows(mine, text));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void openACommentFromTheNotificationCentre() throws ReflectiveOperationException {
        String[] hr = recruiter("13900000050");
        // The seeker's topic about the company, and the HR's reply to it (older than the notices below).
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"name\":\"李同学\"}");
        String topicId = field(Backend.post("u/SUBMIT_DISCUSS", "{\"_t\":\"" + Backend.token + "\",\"corpId\":" + hr[0]
                + ",\"title\":\"加班多吗\",\"content\":\"想了解研发部门的加班情况\",\"anonymous\":\"1\"}"), "topicId");
        // The recruiter's comment on her topic, her interview account's comment and the like of
        // her review each give the seeker a notice.
        Backend.post("u/discussCommentUrl", "{\"_t\":\"" + hr[1] + "\",\"topicId\":" + topicId + ",\"content\":\"弹性工作制\"}");
        String exp = field(Backend.post("u/PUB_INTERVIEW_EXP", "{\"_t\":\"" + Backend.token + "\",\"corpId\":\"" + hr[0]
                + "\",\"progress\":\"两轮技术面\"}"), "interviewExpId");
        Backend.post("u/INTERVIEW_EXP_COMMENT_ADD", "{\"_t\":\"" + hr[1] + "\",\"quizId\":\"" + exp + "\",\"comment\":\"感谢分享\"}");
        String review = field(Backend.post("/api/PUB_CORP_REVIEW", "{\"_t\":\"" + Backend.token + "\",\"corpId\":\"" + hr[0]
                + "\",\"reviewContent\":\"氛围不错\"}"), "id");
        Backend.post("u/REVIEW_PRAISE", "{\"_t\":\"" + hr[1] + "\",\"reviewId\":\"" + review + "\",\"type\":\"true\"}");
        // The company's talent-pool invitation, as its back office sends it.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"invite_notice\",\"kind\":\"talent\",\"toUid\":\"" + Backend.uid
                + "\",\"name\":\"星辰科技\",\"content\":\"邀请你加入人才库\"}");
        // The seeker's session is set again before the app is started.
        asSeeker();
        // Router 11 opens the older main screen; its 消息 tab leads to the notification centre.
        MainActivity main = Backend.fromStart();
        com.cytavo.official.chat.widget.ActivityRouter.start(main, "11", null);
        Activity old = Backend.opened(main);
        // The looper is idled after the tab switch, so the tab's content with the 通知 entry exists
        // before it is searched.
        old.findViewById(R.id.radio_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity centre = Backend.tap(old, Backend.textView(old.findViewById(R.id.realtabcontent), "通知"));
        assertTrue(centre instanceof com.cytavo.official.ui.NotificationActivity);
        assertTrue(Backend.waitFor(() -> Backend.shows(centre, "感谢分享") && Backend.shows(centre, "王经理赞了你的点评")
                && Backend.shows(centre, "邀请你加入人才库")));
        // No bounty-interview invitation came: its block is not shown, empty, above the entries.
        assertTrue(!centre.findViewById(R.id.containerInvite).isShown());
        android.widget.ListView list = firstOf(centre.getWindow().getDecorView(), android.widget.ListView.class);
        // The list position counts header views, as ListView positions do. Position 2 opens the
        // interview account and position 3 the topic.
        list.performItemClick(null, 2, 0);
        Activity detail = Backend.opened(centre);
        assertTrue(detail instanceof com.cytavo.official.ui.MianJinDetailUI && Backend.waitFor(() -> Backend.shows(detail, "两轮技术面")));
        // The reply to the topic opens the topic: its header reads the title, the author and the day, and a comment sent is listed.
        list.performItemClick(null, 3, 0);
        Activity topic = Backend.opened(centre);
        assertTrue(topic instanceof com.cytavo.official.ui.NoticeCommentsUI && Backend.waitFor(() -> Backend.shows(topic, "弹性工作制")));
        assertTrue(Backend.shows(topic, "加班多吗") && Backend.shows(topic, "李同学"));
        // The header's day is today's date in yyyy-MM-dd, because the topic was created during
        // this test.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                String.valueOf(((android.widget.TextView) topic.findViewById(R.id.createTime)).getText()));
        android.widget.EditText input = topic.findViewById(R.id.input_edit);
        input.setText("周末也加班吗");
        topic.findViewById(R.id.send_btn).performClick();
        // The sent comment counts as done when the input is empty and both the new and the earlier
        // comment are listed.
        assertTrue(Backend.waitFor(() -> input.length() == 0 && Backend.shows(topic, "周末也加班吗") && Backend.shows(topic, "弹性工作制")));
        // The like header lists who liked which review.
        Activity likes = Backend.tap(centre, centre.findViewById(R.id.containerZan));
        assertTrue(likes instanceof com.cytavo.official.ui.ZanListUI && Backend.waitFor(() -> Backend.shows(likes, "王经理") && Backend.shows(likes, "氛围不错")));
        // 59 more likes (60, two pages): pulled down, the list shows a page (30) with 加载更多 under it; pulled up, the next 30,
        // and the pull ends; 加载更多 tapped then finds none and keeps the 60 rows; pulled down again, the first page alone.
        for (int i = 0; i < 59; i++) {
            String more = field(Backend.post("/api/PUB_CORP_REVIEW", "{\"_t\":\"" + Backend.token + "\",\"corpId\":\"" + hr[0]
                    + "\",\"reviewContent\":\"食堂不错 " + i + "\"}"), "id");
            Backend.post("u/REVIEW_PRAISE", "{\"_t\":\"" + hr[1] + "\",\"reviewId\":\"" + more + "\",\"type\":\"true\"}");
        }
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = likes.findViewById(R.id.attention_company_lv);
        android.widget.ListView liked = pull.getRefreshableView();
        StandInLibrariesJobsTest.pullDown(pull);
        // The count minus footer views is the number of rows. After a pull down it must be 30.
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing() && liked.getCount() - liked.getFooterViewsCount() == 30));
        // Backend.row is used here to find the load-more row under the first page, and its result
        // is ignored.
        Backend.row(liked, "点击加载更多");
        StandInLibrariesJobsTest.pullUp(pull);
        // A pull up must begin refreshing at once and end with more than 30 rows.
        assertTrue(pull.isRefreshing() && Backend.waitFor(() -> !pull.isRefreshing() && liked.getCount() - liked.getFooterViewsCount() > 30));
        Backend.row(liked, "点击加载更多").findViewById(R.id.footer).performClick();
        // The inner condition holds if the list is hidden or its row count is anything but 60.
        // Asserting that waitFor does not report it means the 60 rows stayed for the whole wait
        // after the footer tap found nothing more.
        assertTrue(!Backend.waitFor(() -> !liked.isShown() || liked.getCount() - liked.getFooterViewsCount() != 60));
        // The list is scrolled back to the top before the next pull down.
        liked.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandInLibrariesJobsTest.pullDown(pull);
        // Pulling down again reloads only the first page of 30.
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing() && liked.getCount() - liked.getFooterViewsCount() == 30));
        // The comment opened and the invitation tapped stay read: 通知 opened again shows neither one's unread mark.
        centre.findViewById(R.id.containerTalentInvite).performClick();
        RecruiterPositionsJobsTest.answered();
        Activity again = Backend.tap(old, Backend.textView(old.findViewById(R.id.realtabcontent), "通知"));
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "感谢分享") && Backend.shows(again, "邀请你加入人才库")));
        android.widget.ListView rows = firstOf(again.getWindow().getDecorView(), android.widget.ListView.class);
        // In the reopened centre, neither the comment's isRead mark nor the invitation's
        // isReadTalentInvite mark may show.
        assertTrue(!Backend.row(rows, "感谢分享").findViewById(R.id.isRead).isShown() && !again.findViewById(R.id.isReadTalentInvite).isShown());
    }

    /** 31 comments on my 面经: the notification centre lists 30 with 点击加载更多 under them, which brings the 31st (issue 136). */
    @Test
    public void pageThroughTheNotificationCentre() {
        String[] hr = recruiter("13900000063");
        String exp = field(Backend.post("u/PUB_INTERVIEW_EXP", "{\"_t\":\"" + Backend.token + "\",\"corpId\":\"" + hr[0]
                + "\",\"progress\":\"两轮技术面\"}"), "interviewExpId");
        // Comments 0 to 30 are posted, 31 in all, one more than a page.
        for (int i = 0; i < 31; i++)
            Backend.post("u/INTERVIEW_EXP_COMMENT_ADD", "{\"_t\":\"" + hr[1] + "\",\"quizId\":\"" + exp + "\",\"comment\":\"第" + i + "条评论\"}");
        asSeeker();
        MainActivity main = Backend.fromStart();
        com.cytavo.official.chat.widget.ActivityRouter.start(main, "11", null);
        Activity old = Backend.opened(main);
        old.findViewById(R.id.radio_message).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity centre = Backend.tap(old, Backend.textView(old.findViewById(R.id.realtabcontent), "通知"));
        // The first page shows the last comment posted, 第30条评论.
        assertTrue(Backend.waitFor(() -> Backend.shows(centre, "第30条评论")));
        android.widget.ListView list = firstOf(centre.getWindow().getDecorView(), android.widget.ListView.class);
        Backend.row(list, "点击加载更多").findViewById(R.id.footer).performClick();
        // Rows are counted without headers and footers. The footer tap must bring the count to 31.
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 31));
        // The first comment posted must now be among the rows.
        Backend.row(list, "第0条评论");
    }

    @Test
    public void unreadCountsClearWhenTheChatOpens() {
        String[] hr = recruiter("13900000048");
        switchTo(Backend.uid, Backend.token, CytavoApp.IDENTITY_JOB_SEEKER);
        Backend.post("u/IM_MESSAGE_SEND", "{\"_t\":\"" + hr[1] + "\",\"toUid\":" + Backend.uid + ",\"msgType\":1001,\"text\":\"明天来面试\"}");
        com.cytavo.official.cache.im.dao.MManagerDao dao = com.cytavo.official.cache.im.dao.DaoUtils.getManagerDao(RuntimeEnvironment.getApplication());
        // The local store must count the one new message before the chat opens, so the drop to 0
        // comes from opening it.
        assertTrue(Backend.waitFor(() -> dao.getNewMessageAllCount() == 1));
        // The conversation row is found by its last message's text.
        ChatActivity mine = fromMessageTab("明天来面试");
        assertTrue(Backend.waitFor(() -> Backend.shows(mine, "明天来面试")));
        // This is read once the message shows, not waited for, so the count must already be 0 when
        // the message appears.
        assertEquals(0, dao.getNewMessageAllCount());
    }

    @Test
    public void muteAndLeaveAGroupChat() {
        Backend.post("u/UPDATE_BASE_INFO", "{\"_t\":\"" + Backend.token + "\",\"name\":\"李同学\"}");
        // She joins group 7002 through the server before the chat opens.
        Backend.post("u/IM_GROUP_IN_OUT", "{\"_t\":\"" + Backend.token + "\",\"sid\":7002,\"status\":1}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("sid", 7002).putExtra("sidType", 2);
        ChatActivity group = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        group.findViewById(R.id.right_iv).performClick();
        // 消息免打扰 from the group menu dialog counts as done once the 设置成功 toast shows.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "消息免打扰").performClick();
        assertTrue(Backend.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // A freshly built chat must show the muted icon iv_chat_shield, so the setting is loaded.
        assertTrue(Backend.waitFor(() -> shownView(again, R.id.iv_chat_shield) != null));
        again.findViewById(R.id.right_iv).performClick();
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出此群").performClick();
        // Leaving takes two dialogs, 退出此群 and then its 确定. The chat then finishes and her name
        // leaves the member list.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(Backend.waitFor(again::isFinishing));
        assertTrue(!Backend.post("u/imGroupMembersUrl", "{\"sid\":7002}").contains("李同学"));
    }

    /** Named to run last: the published opener is offered in every later first chat. */
    @Test
    public void writeTheFirstMessageFromTheOpenerSuggestions() {
        String[] hr = recruiter("13900000047");
        // The opener is published before the chat opens. The first chat offers it in a dialog with
        // choice_linearlayoutBtn.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"opener\",\"text\":\"您好，对贵公司的职位很感兴趣\"}");
        ChatActivity mine = chat(hr[0]);
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.choice_linearlayoutBtn) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_linearlayoutBtn).performClick();
        // Choosing the opener sends it, and the recruiter's messages must contain it.
        assertTrue(Backend.waitFor(() -> Backend.post("u/IM_MESSAGE_POLLING", "{\"_t\":\"" + hr[1] + "\",\"id\":\"0\"}")
                .contains("很感兴趣")));
    }

    /** The recruiter's photo as the app uploads one (multipart UPLOAD_IMAGE_URL); returns its uri. */
    private static String upload(String token) {
        try {
            // An 8 by 8 PNG is built in memory as the uploaded file.
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            // The token goes in the query string, not the multipart body.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.server.baseUrl()
                    + "u/UPLOAD_IMAGE_URL?_t=" + token).openConnection();
            c.setDoOutput(true);
            // The body is written by hand with the boundary xx: a part header naming the field
            // file and the file p.png, the PNG bytes, then the closing --xx-- line.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
            java.io.OutputStream o = c.getOutputStream();
            o.write("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n".getBytes());
            o.write(png.toByteArray());
            o.write("\r\n--xx--\r\n".getBytes());
            // Reading the input stream completes the request. The uri in the JSON answer is
            // returned through field().
            return field(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), "uri");
        } catch (java.io.IOException e) {
            // An IOException, which includes a failed HTTP status, is rethrown unchecked so
            // callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The first view of the type under the root (depth first), or null. */
    private static <T extends View> T firstOf(View root, Class<T> type) {
        // The root itself is checked first, then each child subtree in order, depth first. A
        // Button or EditText also matches TextView, since both are subclasses.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T t = firstOf(((android.view.ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        // null is returned when neither the root nor anything under it has the type.
        return null;
    }

    private static void grantMedia() {
        // The shadow application grants camera, audio recording and external storage read and
        // write, so the app's permission checks pass with no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A button of the shown dialog, or null. */
    private static android.widget.TextView dialogButton(String text) {
        // Only the latest dialog is looked at. null is returned when there is none or it is no
        // longer showing.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : Backend.textView(d.getWindow().getDecorView(), text);
    }
}
