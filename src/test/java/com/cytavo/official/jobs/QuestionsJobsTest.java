/*
 * Drives the app's Q&A screens under Robolectric as the signed-in job seeker, with other users,
 * questions, answers and follows set up directly by posts through Backend. Each test seeds data
 * through the routes in the helpers (other, ask, answer, as, me). It then opens a screen by
 * routing from MainActivity or by building an activity from an intent. It moves from screen to
 * screen with follow, which takes the next started intent. Contents are checked by walking view
 * trees and freshly built adapter rows, polled through Backend.waitFor because replies arrive
 * asynchronously. The static accounts counter is shared by every test in the run.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ChoiceAskPeopleActivity;
import com.cytavo.official.ui.MyAnswersActivity;
import com.cytavo.official.ui.QuestionDetailActivity;
import com.cytavo.official.ui.SearchCompanyActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdAskQuestionsToPersonActivity;
import com.cytavo.official.ui.ZdCommentActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.ui.ZdEditorAnswerActivity;
import com.cytavo.official.ui.ZdHotListenerActivity;
import com.cytavo.official.ui.ZhiDaAskPeerActivity;
import com.cytavo.official.ui.ZhiDaCompanyListActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.ui.ZhiDaPeerListActivity;
import com.cytavo.official.ui.ZhiDaSearchCompanyActivity;

import com.cytavo.official.event.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Questions and answers between two job seekers, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class QuestionsJobsTest {

    /**
     * Never reset between tests, so each call to other, and each company account below, gets a
     * number no earlier call in this run used.
     */
    static int accounts = 0;

    /**
     * Runs after every test, whatever its outcome.
     */
    @After
    public void signOut() {
        // Keeps one test's signed-in session from carrying into the next.
        Backend.signOut();
    }

    /** Another user of the stand-in with a name; returns {uid, token}. */
    static String[] other(String name) {
        // %04d pads the count, so with accounts at 0 the first call builds 13700000001 and the
        // next 13700000002.
        String account = "1370000" + String.format("%04d", ++accounts);
        // Role 1 here; the company accounts further down are made with 2.
        String uid = Backend.newUser(account, 1);
        String token = Backend.tokenOf(account);
        // The name is what peer lists, answerer rows and detail screens show, and what the tests
        // search rows for.
        as(token, "EDIT_RESUME_BASIC", "\"name\":\"" + name + "\"");
        // Callers use index 0 as the target of a question and index 1 to act as this user.
        return new String[]{uid, token};
    }

    static String as(String token, String name, String fields) {
        // The token always goes in _t. Fields are JSON members without braces, appended after a
        // comma, and an empty string sends only the token. Values are placed as given, so texts
        // passed in carry no quotes or backslashes.
        return Backend.post("u/" + name, "{\"_t\":\"" + token + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    static String me(String name, String fields) {
        // Acts as the test's own signed-in user through Backend.token.
        return as(Backend.token, name, fields);
    }

    static int idIn(String reply, String name) {
        // Matches only an unquoted number after the key, and takes the first one: a reply holding
        // "questionId":42 yields 42.
        Matcher m = Pattern.compile("\"" + name + "\":(\\d+)").matcher(reply);
        // The whole reply is the failure message, so an error reply shows in the report.
        assertTrue(reply, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** A question the user with the token puts to the given uid; returns its id. */
    static int ask(String token, String toUid, String text) {
        // The reply's questionId is the handle later passed to answer, ANSWER_DETAIL and the
        // detail screens.
        return idIn(as(token, "ZHIDA_ASK_QUESTION", "\"uidList\":\"" + toUid + "\",\"questionType\":1,\"questionContent\":\"" + text + "\""), "questionId");
    }

    static int answer(String token, int questionId, String text) {
        // A text answer has an empty answerUrl and duration 0; voiceAnswer sends a file URL and a
        // length instead. Returns qanswerId, which the comment route takes as quesAnswerId.
        return idIn(as(token, "zdAnswerQuestion", "\"questionId\":" + questionId + ",\"answerUrl\":\"\",\"answerContent\":\"" + text + "\",\"duration\":0"), "qanswerId");
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume, and makes it visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The screen the app's router code opens with the extra, from the app's start (code 19 opens the Q&A section). */
    static Activity routed(String code, String extra) {
        // The router is started from the app's own start screen, so it runs with the host it has
        // in the app.
        MainActivity main = Backend.fromStart();
        // Codes seen in these tests: 19 with no extra, 20 with a question id, and 23 with a uid.
        ActivityRouter.start(main, code, extra);
        // Returns the screen the router started.
        return Backend.opened(main);
    }

    static Intent to(Class<?> c) {
        // An explicit intent on the Robolectric application, for screens built directly.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Opens the screen the activity starts (waiting for a reply that starts it), checking it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // Many screens start the next one only after a server reply, so this polls; peek leaves
        // the intent queued for the next line. A timeout is not asserted here, because the class
        // check below catches it.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the intent removes it, so a later follow from the same screen waits for a new
        // start.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Comparing names puts both the expected and the actual screen in a failure.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    /** Waits until the screen shows the text, in its views or in a row its lists hold (rows off screen included). */
    static void showing(Activity a, String text) {
        // Rows scrolled out of a list are not its children, so the adapter walk is tried as well
        // as Backend.shows; the text is the failure message.
        assertTrue(text, Backend.waitFor(() -> Backend.shows(a, text) || inRows(a.getWindow().getDecorView(), text)));
    }

    /**
     * Builds each row anew with getView(i, null, parent), so off-screen rows count too. It then
     * recurses into children, so lists nested in lists are searched.
     */
    static boolean inRows(View v, String text) {
        // A list whose adapter is not set yet, for example before its first load, is skipped
        // rather than failing.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                if (holds(ad.getView(i, null, (ViewGroup) v), text)) return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (inRows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Clicks the first row of a list under the root that holds the text, as a tap on it would. */
    static boolean clickRow(View v, String text) {
        // Walks the tree like inRows, but stops at the first matching row, depth first.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter ad = list.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                View row = ad.getView(i, null, list);
                // With header views the list's adapter is the wrapping one, so i already counts
                // headers, as performItemClick expects. Returns that call's result, true only when
                // an item-click listener ran.
                if (holds(row, text)) return list.performItemClick(row, i, ad.getItemId(i));
            }
        }
        if (v instanceof ViewGroup) {
            // A true result from a nested list ends the whole walk.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickRow(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A screen of the Q&A section's Me tab, opened by its button. */
    static Activity entry(String name) {
        // Code 19 opens the Q&A hub.
        Activity hub = routed("19", null);
        hub.findViewById(R.id.zd_me).performClick();
        // Drains the main looper so the Me tab's views exist before the label is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicks the Me-tab button labelled with the given text.
        Backend.textView(hub.getWindow().getDecorView(), name).performClick();
        // 编辑资料 opens once the user's profile has answered.
        assertTrue(Backend.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null));
        return Backend.opened(hub);
    }

    /** The detail of a question I asked, opened from my questions in the Q&A section. */
    static AnsweredDetailActivity myQuestion(String text) {
        // The Me tab's list of questions the user asked.
        Activity mine = entry("我的提问");
        // Polls until the list has loaded a row with the text and its click was handled.
        assertTrue(Backend.waitFor(() -> clickRow(mine.getWindow().getDecorView(), text)));
        return follow(mine, AnsweredDetailActivity.class);
    }

    /**
     * Substring match on any TextView in the subtree, so a row with more text around the question
     * still matches.
     */
    static boolean holds(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The chooser of whom to ask, reached from the Q&A section's ask button with the question typed. */
    static ChoiceAskPeopleActivity choice(String question) {
        // Same path as the start of askChosenPeople, with a question long enough to pass the next
        // button.
        Activity main = routed("19", null);
        main.findViewById(R.id.zd_questions_image).performClick();
        ZdAskQuestionsToPersonActivity ask = follow(main, ZdAskQuestionsToPersonActivity.class);
        ((EditText) ask.findViewById(R.id.et_zd_question)).setText(question);
        ask.findViewById(R.id.btn_zd_question_next).performClick();
        return follow(ask, ChoiceAskPeopleActivity.class);
    }

    @Test
    public void askChosenPeople() {
        String[] b = other("答主乙");
        Activity main = routed("19", null);
        main.findViewById(R.id.zd_questions_image).performClick();
        ZdAskQuestionsToPersonActivity ask = follow(main, ZdAskQuestionsToPersonActivity.class);
        ((EditText) ask.findViewById(R.id.et_zd_question)).setText("太短");
        ask.findViewById(R.id.btn_zd_question_next).performClick();
        // No screen started, so the question did not go on.
        assertNull(shadowOf(ask).getNextStartedActivity());
        ((EditText) ask.findViewById(R.id.et_zd_question)).setText("第一份工作选大公司还是创业公司");
        ask.findViewById(R.id.btn_zd_question_next).performClick();
        ChoiceAskPeopleActivity choice = follow(ask, ChoiceAskPeopleActivity.class);
        // Chooses peers as the people to ask.
        choice.findViewById(R.id.ask_peer).performClick();
        ZhiDaPeerListActivity peers = follow(choice, ZhiDaPeerListActivity.class);
        // Waits for the new user's row before clicking it.
        showing(peers, "答主乙");
        // Selects that answerer in the list.
        assertTrue(clickRow(peers.getWindow().getDecorView(), "答主乙"));
        peers.findViewById(R.id.btn_ask_question).performClick();
        // The peer list finishes once the question is sent.
        assertTrue(Backend.waitFor(peers::isFinishing));
        // Read back through the answerer's own token, so it proves the question reached that user.
        assertTrue(as(b[1], "UNANSWERED_QUESTION_LIST", "").contains("第一份工作选大公司还是创业公司"));
    }

    /** With more peers found than a page (10), a 点击加载更多 that failed leaves the next tap to bring that same page. */
    @Test
    public void peerPageThatFailedComesOnTheNextTap() {
        // Twelve peers are more than the ten rows one page brings.
        for (int i = 1; i <= 12; i++) other("翻页同行" + i);
        ChoiceAskPeopleActivity choice = choice("跳槽时怎么和老板提离职比较好");
        choice.findViewById(R.id.ask_peer).performClick();
        ZhiDaPeerListActivity peers = follow(choice, ZhiDaPeerListActivity.class);
        // The last of them shows in the list's first listing.
        showing(peers, "翻页同行12");
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) peers.findViewById(R.id.lv_ask_peer)).getRefreshableView();
        // Data rows only: a list with one footer, no header and 11 entries gives 11 - 0 - 1 = 10.
        java.util.function.IntSupplier found = () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
        TextView search = peers.findViewById(R.id.tv_search_industry);
        search.setText("翻页同行");
        // The IME search action runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search's first page holds exactly ten.
        assertTrue(Backend.waitFor(() -> found.getAsInt() == 10));
        // The last adapter position is the footer with the load-more control.
        View footer = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
        String base = System.getProperty("cytavo.base.url");
        // Points the property at port 1 on the loopback address, where no server answers, so the
        // tapped page request fails.
        System.setProperty("cytavo.base.url", "http://127.0.0.1:1/");
        try {
            footer.findViewById(R.id.footer).performClick();
            // The footer's progress bar hiding marks the failed load as finished.
            assertTrue(Backend.waitFor(() -> footer.findViewById(R.id.search_progressBar).getVisibility() == View.GONE));
        } finally {
            // Restored in finally, so the retry below and later tests reach the server again even
            // if the wait failed.
            System.setProperty("cytavo.base.url", base);
        }
        // The same footer tapped again, now with the server reachable.
        footer.findViewById(R.id.footer).performClick();
        // Twelve means the second page came on this tap. A page wrongly counted as loaded would
        // leave ten, and a page requested twice would give more.
        assertTrue(Backend.waitFor(() -> found.getAsInt() == 12));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void answerAQuestionPutToMe() {
        String[] b = other("提问者丙");
        // Another user puts the question to the signed-in user's uid.
        int q = ask(b[1], Backend.uid, "转行做产品经理需要准备什么");
        Activity hub = routed("19", null);
        // On a phone the hub's 首页 shows the question in its window, with the ask button.
        assertTrue(Backend.waitFor(() -> {
            TextView question = Backend.textView(hub.getWindow().getDecorView(), "转行做产品经理需要准备什么");
            return question != null && Backend.inWindow(question);
        }));
        // The ask button is in the window too, beside the question.
        assertTrue(Backend.inWindow(hub.findViewById(R.id.zd_questions_image)));
        assertTrue(Backend.waitFor(() -> clickRow(hub.getWindow().getDecorView(), "转行做产品经理需要准备什么")));
        AnsweredDetailActivity detail = follow(hub, AnsweredDetailActivity.class);
        showing(detail, "转行做产品经理需要准备什么");
        // Opens the answer editor from the question's detail.
        detail.findViewById(R.id.to_answer_question_textview).performClick();
        ZdEditorAnswerActivity editor = follow(detail, ZdEditorAnswerActivity.class);
        ((EditText) editor.findViewById(R.id.et_question)).setText("先做需求分析和原型的练习项目");
        // addDefine is the editor's send control.
        editor.addDefine.performClick();
        // After sending, the editor opens the question's detail again.
        AnsweredDetailActivity after = follow(editor, AnsweredDetailActivity.class);
        showing(after, "先做需求分析和原型的练习项目");
        // Read as the asker, so the stored answer is confirmed from the server.
        assertTrue(as(b[1], "ANSWER_DETAIL", "\"questionId\":" + q).contains("先做需求分析和原型的练习项目"));
    }

    @Test
    public void readQuestionAndFollowIt() {
        String[] b = other("提问者丁"), c = other("答主戊");
        // One user asks, a second answers, and the signed-in user only reads and follows.
        int q = ask(b[1], c[0], "简历要不要写期望薪资");
        answer(c[1], q, "写一个区间比较稳妥");
        // Code 20 takes the question id as a string.
        Activity detail = routed("20", "" + q);
        showing(detail, "写一个区间比较稳妥");
        // Taps the follow control on the detail screen.
        detail.findViewById(R.id.follow_layout).performClick();
        // Polls the user's followed-questions route until the question appears.
        assertTrue(Backend.waitFor(() -> me("ZD_MY_CONCERN_URL", "").contains("简历要不要写期望薪资")));
        // The same question then shows in the Me tab's 我的关注 list.
        showing(entry("我的关注"), "简历要不要写期望薪资");
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void questionsAddressedToMeInTwoTabs() {
        String[] b = other("提问者己");
        // This question is answered below; the next one stays unanswered.
        int done = ask(b[1], Backend.uid, "实习期间可以请假考试吗");
        ask(b[1], Backend.uid, "试用期可以提前转正吗");
        // Answered through the server as the signed-in user, before the screen opens.
        answer(Backend.token, done, "一般提前和主管沟通就可以");
        // mindex 0 opens the list on its unanswered page, which shows the open question.
        MyAnswersActivity mine = open(MyAnswersActivity.class, to(MyAnswersActivity.class).putExtra("mindex", 0));
        showing(mine, "试用期可以提前转正吗");
        // Switches to the answered page.
        mine.findViewById(R.id.answered_layout).performClick();
        showing(mine, "实习期间可以请假考试吗");
        // Its back button shows and takes the user back.
        android.widget.ImageView back = mine.findViewById(R.id.nav_back);
        assertTrue(Backend.inWindow(back) && back.getDrawable() != null);
        back.performClick();
        // Checked without waiting: the back click finishes the screen at once.
        assertTrue(mine.isFinishing());
    }

    /** With more questions put to me than a page (24), answering one after 点击加载更多 brought the second page keeps the first page listed. */
    @Test
    public void answeringAfterTheSecondPageKeepsTheFirst() {
        String[] b = other("提问者壬");
        // Questions 0 to 24 make 25, one more than the 24-row page.
        for (int i = 0; i < 25; i++) ask(b[1], Backend.uid, "求职问题第" + i + "号等回复");
        MyAnswersActivity mine = open(MyAnswersActivity.class, to(MyAnswersActivity.class).putExtra("mindex", 0));
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.unanswered_frg_listview)).getRefreshableView();
        // Rows minus the footer: the first page's 24.
        assertTrue(Backend.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 24));
        // The footer's load-more control brings the second page.
        rows.getAdapter().getView(rows.getCount() - 1, null, rows).findViewById(R.id.footer).performClick();
        assertTrue(Backend.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 25));
        // Clicks the row of question 24 among the 25 rows now listed.
        assertTrue(clickRow(rows, "求职问题第24号等回复"));
        AnsweredDetailActivity detail = follow(mine, AnsweredDetailActivity.class);
        detail.findViewById(R.id.to_answer_question_textview).performClick();
        ZdEditorAnswerActivity editor = follow(detail, ZdEditorAnswerActivity.class);
        ((EditText) editor.findViewById(R.id.et_question)).setText("看岗位要求再决定要不要准备作品集");
        editor.addDefine.performClick();
        // The editor returns to the detail; the list screen stays open underneath, and its rows
        // are checked next.
        follow(editor, AnsweredDetailActivity.class);
        // The list is reloaded from its first page: the other 24 questions, the newest first.
        assertTrue(Backend.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 24 && inRows(rows, "求职问题第23号等回复")));
    }

    @Test
    public void commentOnAnAnswer() {
        String[] b = other("答主庚");
        // The signed-in user asks this time, so the question is found under 我的提问.
        int q = ask(Backend.token, b[0], "应届生怎么谈薪资");
        answer(b[1], q, "先了解行业平均水平");
        AnsweredDetailActivity detail = myQuestion("应届生怎么谈薪资");
        // The answer row's comment control opens that answer's comment list.
        row(detail, "先了解行业平均水平").findViewById(R.id.comment_zd_layout).performClick();
        ZdCommentListActivity list = follow(detail, ZdCommentListActivity.class);
        // searchBt is the list's control that opens the comment writer.
        list.findViewById(R.id.searchBt).performClick();
        ZdCommentActivity write = follow(list, ZdCommentActivity.class);
        ((EditText) write.findViewById(R.id.et_zd_comment)).setText("很实用，谢谢");
        write.findViewById(R.id.btn_zd_comment_send).performClick();
        // The writer finishes once the comment is sent.
        assertTrue(Backend.waitFor(write::isFinishing));
        // A fresh comment list is opened, so the check reads a new load rather than the list
        // opened before writing.
        row(detail, "先了解行业平均水平").findViewById(R.id.comment_zd_layout).performClick();
        showing(follow(detail, ZdCommentListActivity.class), "很实用，谢谢");
    }

    @Test
    public void discoverAnAnswererFollowAndAsk() {
        String[] b = other("热门答主癸");
        // An answered question gives this user an answer to show on the answerer page.
        answer(b[1], ask(Backend.token, b[0], "如何写求职信"), "突出和岗位匹配的经历");
        // dazhulist 1 selects the list this test expects the new answerer in.
        ZdHotListenerActivity hot = open(ZdHotListenerActivity.class, to(ZdHotListenerActivity.class).putExtra("dazhulist", 1));
        showing(hot, "热门答主癸");
        assertTrue(clickRow(hot.getWindow().getDecorView(), "热门答主癸"));
        ZdAnswerPersonDetailActivity who = follow(hot, ZdAnswerPersonDetailActivity.class);
        showing(who, "热门答主癸");
        showing(who, "突出和岗位匹配的经历");
        // Its tabs (his answers, follows and listens) each read their whole title.
        assertEquals(3, Backend.wholeTabs(who.findViewById(R.id.id_stickynavlayout_indicator)).getChildCount());
        // listemhim follows this answerer.
        who.findViewById(R.id.listemhim).performClick();
        // Confirmed from the server through the user's followed-answerers route.
        assertTrue(Backend.waitFor(() -> me("ZD_MY_FOLLOWED_ANSWERERS", "").contains("热门答主癸")));
        // The ask button starts its screen in the click itself, so the intent is taken without
        // waiting.
        who.findViewById(R.id.ask_btn).performClick();
        // The first uid in intent_key_uids is the answerer whose page this is.
        assertEquals(Integer.parseInt(b[0]), (int) shadowOf(who).getNextStartedActivity()
                .getIntegerArrayListExtra("intent_key_uids").get(0));
    }

    @Test
    public void editQaProfileRefusesShortDescription() {
        Activity edit = entry("编辑资料");
        ((EditText) edit.findViewById(R.id.skills_detail)).setText("前端工程师");
        ((EditText) edit.findViewById(R.id.personalDetail)).setText("五年经验");
        // With the short description, the complete button leaves the screen open.
        edit.findViewById(R.id.complete_layout).performClick();
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.personalDetail)).setText("五年前端经验，擅长性能优化");
        edit.findViewById(R.id.complete_layout).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        assertTrue(me("ZD_PERSON_DETAIL", "").contains("五年前端经验，擅长性能优化"));
        // The closing quote makes this match only a stored value that ends in 五年经验, the refused
        // short text.
        assertFalse(me("ZD_PERSON_DETAIL", "").contains("五年经验\""));
        // Opened again, the editor holds what was saved.
        Activity again = entry("编辑资料");
        // Both fields are filled from the saved profile.
        assertEquals("前端工程师", ((EditText) again.findViewById(R.id.skills_detail)).getText().toString());
        assertEquals("五年前端经验，擅长性能优化", ((EditText) again.findViewById(R.id.personalDetail)).getText().toString());
    }

    /** A finger's tap: the touch goes to the view's touch listener first, then the click. */
    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // Coordinates (1, 1) lie inside the view, in its own coordinate space.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A cancel rather than an up ends the gesture, so the view's touch handling makes no click
        // of its own; the only click is the next line's.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        v.performClick();
    }

    /** The first row of a list under the screen that holds the text, rendered as the list renders it. */
    static View row(Activity a, String text) {
        // A one-slot array lets the polling lambda hand the found row out.
        View[] found = new View[1];
        // Polls, because the list may still be loading; the text is the failure message.
        assertTrue(text, Backend.waitFor(() -> (found[0] = rowOf(a.getWindow().getDecorView(), text)) != null));
        return found[0];
    }

    /**
     * Walks the tree like inRows but returns the freshly built row. Its children's click listeners
     * work, but it is not the view laid out on screen.
     */
    static View rowOf(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                View r = ad.getView(i, null, (ViewGroup) v);
                if (holds(r, text)) return r;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowOf(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Two comments liked one right after the other, before the first like is answered, both read liked. */
    @Test
    public void likeTwoCommentsInARow() {
        String[] b = other("答主丑");
        int q = ask(Backend.token, b[0], "实习要不要争取转正");
        int a = answer(b[1], q, "看部门有没有编制");
        for (String c : new String[]{"第一条评论", "第二条评论"})
            Backend.post("zd/comment/add", "{\"_t\":\"" + b[1] + "\",\"quesAnswerId\":" + a + ",\"content\":\"" + c + "\"}");
        AnsweredDetailActivity detail = myQuestion("实习要不要争取转正");
        row(detail, "看部门有没有编制").findViewById(R.id.comment_zd_layout).performClick();
        ZdCommentListActivity list = follow(detail, ZdCommentListActivity.class);
        // Both rows are taken before any click, so the second like needs no wait for the first's
        // reply.
        View first = row(list, "第一条评论"), second = row(list, "第二条评论");
        // The two clicks are back to back, with nothing between them.
        first.findViewById(R.id.praiseCount).performClick();
        second.findViewById(R.id.praiseCount).performClick();
        // Rows are built again from the adapter, so the check reads the adapter's current state
        // for each comment.
        assertTrue(Backend.waitFor(() -> row(list, "第一条评论").findViewById(R.id.praiseCount_praised).getVisibility() == View.VISIBLE
                && row(list, "第二条评论").findViewById(R.id.praiseCount_praised).getVisibility() == View.VISIBLE));
    }

    @Test
    public void likeAnAnswer() {
        String[] b = other("答主子");
        int q = ask(Backend.token, b[0], "公司年会要准备节目吗");
        answer(b[1], q, "看团队氛围，量力而行");
        AnsweredDetailActivity detail = myQuestion("公司年会要准备节目吗");
        // Likes the answer from its row in the asker's question detail.
        row(detail, "看团队氛围，量力而行").findViewById(R.id.praiseCount).performClick();
        // The answerer's read of the question shows one like stored.
        assertTrue(Backend.waitFor(() -> as(b[1], "ANSWER_DETAIL", "\"questionId\":" + q).contains("\"praiseCount\":1")));
    }

    @Test
    public void shareAFollowedQuestion() {
        String[] b = other("答主丑");
        // The question is asked and answered by the same user; the signed-in user first takes part
        // in the follow below.
        int q = ask(b[1], b[0], "怎么判断一家公司靠不靠谱");
        answer(b[1], q, "看社保和合同是否规范");
        // Followed through the server, so it is already listed when 我的关注 opens.
        me("QUESTION_FOLLOW", "\"questionId\":" + q);
        Activity mine = entry("我的关注");
        // The row's share control opens a menu dialog.
        row(mine, "怎么判断一家公司靠不靠谱").findViewById(R.id.zd_share_question).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's 分享 may sit in a list row or in a plain text view, so both are tried.
        assertTrue(clickRow(menu.getWindow().getDecorView(), "分享") || Backend.textView(menu.getWindow().getDecorView(), "分享").performClick());
        // Sharing replaces the menu with a ShareDialog.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
    }

    @Test
    public void playAVoiceAnswerAndFindItAmongListened() throws Exception {
        // A three-second voice answer, started from its row.
        voiceAnswer("答主寅", "夜班补贴一般怎么算", 3).performClick();
        // The play is stored by its request's reply: the page opened after that lists it.
        assertTrue(Backend.waitFor(() -> me("ZD_MY_LISTENED_LIST", "").contains("夜班补贴一般怎么算")));
        // Code 23 with the user's own uid opens the page that holds the listened tab.
        Activity mine = routed("23", Backend.uid);
        ((ViewPager) mine.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        showing(mine, "夜班补贴一般怎么算");
    }

    @Test
    public void aVoiceAnswerStoppedAndPlayedAgainAtOnceShowsItPlaysToTheEnd() throws Exception {
        // A ten-second clip.
        View play = voiceAnswer("答主卯", "试用期可以请年假吗", 10);
        play.performClick();
        // 5050 ms is just past the middle of the clip.
        ShadowLooper.idleMainLooper(5050, TimeUnit.MILLISECONDS);
        // A click while playing stops it.
        play.performClick();
        // Runs what the stop posted before the next click.
        ShadowLooper.idleMainLooper();
        // The second play comes right after the stop.
        play.performClick();
        // The ten-second answer plays again from the start: six seconds on, the play word is still hidden.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        // The play word stays hidden while the clip plays.
        assertEquals(View.GONE, play.findViewById(R.id.tv_play).getVisibility());
    }

    /** Answers the user's new question by voice, from a local sound file of the given length; returns its row's play control. */
    private View voiceAnswer(String answerer, String question, int seconds) throws Exception {
        String[] b = other(answerer);
        int q = ask(Backend.token, b[0], question);
        // The file is named after the question, a<q>.amr, and the answer URL below ends in the
        // same name.
        String name = "a" + q + ".amr";
        // Written in the app's sound directory, where its player looks for a local copy.
        File local = new File(ZhiDaMainActivity.getSoundDir(), name);
        local.getParentFile().mkdirs();
        // The contents are not played: ShadowMediaPlayer takes the length from the info registered
        // next.
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        // Length in milliseconds, e.g. 10 seconds gives 10000, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // The URL's last segment matches the local file, and duration carries the same seconds.
        as(b[1], "zdAnswerQuestion", "\"questionId\":" + q + ",\"answerUrl\":\"" + Backend.server.baseUrl() + "files/" + name
                + "\",\"answerContent\":\"\",\"duration\":" + seconds);
        // The answer row in the signed-in user's own question detail, found by the answerer's
        // name.
        return row(myQuestion(question), answerer).findViewById(R.id.audio_layout);
    }

    @Test
    public void answerByRecordedVoice() {
        String[] b = other("提问者午");
        int q = ask(b[1], Backend.uid, "面试迟到了怎么补救");
        // Recording needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Opened straight by question id, not through a list.
        QuestionDetailActivity d = open(QuestionDetailActivity.class, to(QuestionDetailActivity.class).putExtra("questionId", q));
        showing(d, "面试迟到了怎么补救");
        // The first tap on the record control starts recording.
        tap(d.findViewById(R.id.recodringProgress));
        // Three seconds of recording in looper time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The second tap stops it.
        tap(d.findViewById(R.id.recodringProgress));
        d.findViewById(R.id.submit_btn).performClick();
        // tv_ok confirms the submit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Polls as the asker until the stored answer reads answerType 0.
        assertTrue(Backend.waitFor(() -> as(b[1], "ANSWER_DETAIL", "\"questionId\":" + q).contains("\"answerType\":0")));
    }

    @Test
    public void askSelectedPeersDirectly() {
        String[] b = other("答主未");
        // The chosen person is built here and passed in the intent, so the chooser screens are
        // skipped.
        ZhidaSearchPersonResponseBean.Person p = new ZhidaSearchPersonResponseBean.Person();
        p.uid = Integer.parseInt(b[0]);
        p.name = "答主未";
        ZhiDaAskPeerActivity ask = open(ZhiDaAskPeerActivity.class, to(ZhiDaAskPeerActivity.class)
                .putParcelableArrayListExtra("personSelectedList", new java.util.ArrayList<>(java.util.Collections.singletonList(p))));
        ((EditText) ask.findViewById(R.id.et_question)).setText("做销售需要考什么证书吗");
        ask.findViewById(R.id.btn_ask_question).performClick();
        // After sending, the question's detail opens.
        AnsweredDetailActivity detail = follow(ask, AnsweredDetailActivity.class);
        showing(detail, "做销售需要考什么证书吗");
        // Read back through the answerer's token.
        assertTrue(as(b[1], "UNANSWERED_QUESTION_LIST", "").contains("做销售需要考什么证书吗"));
    }

    /** A company picked on the grid and again by search stays one choice: taking it off, then picking another and taking that off, leaves none. */
    @Test
    public void askCompanyPickedOnTheGridAndBySearch() {
        String[] corps = new String[2];
        for (int i = 0; i < 2; i++) {
            // Same numbering as other, sharing the counter, so these accounts do not collide with
            // any made by other.
            String account = "1370000" + String.format("%04d", ++accounts);
            // Role 2 for company accounts.
            corps[i] = Backend.newUser(account, 2);
            // charAt(i) names them 问答甲公司 and 问答乙公司.
            Backend.post("/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf(account) + "\",\"fullName\":\"问答" + "甲乙".charAt(i) + "公司\"}");
        }
        // Follows both companies as one comma-joined id string, so both appear on the company
        // grid.
        me("URL_FOLLOW_CORPS", "\"corpId\":\"" + corps[0] + "," + corps[1] + "\",\"type\":0");
        ChoiceAskPeopleActivity choice = choice("贵公司的试用期一般有多久呢");
        choice.findViewById(R.id.ask_company).performClick();
        ZhiDaCompanyListActivity list = follow(choice, ZhiDaCompanyListActivity.class);
        View screen = list.getWindow().getDecorView();
        // Picks 甲 on the grid.
        assertTrue(Backend.waitFor(() -> clickRow(screen, "问答甲公司")));
        list.findViewById(R.id.tv_search_company).performClick();
        // The search screen is a relay that starts the real search at once, so both intents are
        // taken without waiting.
        Intent byName = shadowOf(list).getNextStartedActivity();
        ZhiDaSearchCompanyActivity relay = open(ZhiDaSearchCompanyActivity.class, byName);
        Intent pick = shadowOf(relay).getNextStartedActivity();
        SearchCompanyActivity search = open(SearchCompanyActivity.class, pick);
        ((EditText) search.findViewById(R.id.search_content)).setText("问答甲");
        assertTrue(Backend.waitFor(() -> clickRow(search.findViewById(R.id.suggest_listview), "问答甲公司")));
        // Results are handed back by hand, as the framework would deliver them: the search's
        // result to the relay, then the relay's result to the list.
        shadowOf(relay).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(list).receiveResult(byName, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        // One tap takes 甲 off; a second copy added by the search would leave it chosen.
        assertTrue(clickRow(screen, "问答甲公司"));
        assertTrue(clickRow(screen, "问答乙公司"));
        // The second tap on 乙 takes it off again.
        assertTrue(clickRow(screen, "问答乙公司"));
        // With nothing chosen, the ask button is disabled.
        assertFalse(list.findViewById(R.id.btn_ask_question).isEnabled());
    }
}
