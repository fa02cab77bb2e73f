package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.receivers.PushMessageHandler;
import com.cytavo.official.testing.Backend;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Issue 33: the app's router codes and its pushes open the screens they name, showing what they name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class RoutesJobsTest {

    private static int accounts;

    @After
    public void signOut() {
        Backend.signOut();
    }

    /** Another user of the side with a name; returns {uid, token}. */
    private static String[] user(int identity, String name) {
        String account = "1360000" + String.format("%04d", ++accounts);
        String[] u = {Backend.newUser(account, identity), Backend.tokenOf(account)};
        QuestionsJobsTest.as(u[1], "EDIT_RESUME_BASIC", "\"name\":\"" + name + "\"");
        return u;
    }

    /** Posts as the user and returns the id of what the reply holds. */
    private static String id(String token, String path, String fields) {
        return Backend.post(path, "{\"_t\":\"" + token + "\"," + fields + "}").replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    /** What the router codes and pushes name, seeded at the stand-in: a company with a job, a review, a question ... */
    private static final class Seeded {
        final String[] hr = user(2, "Route HR"), answerer = user(1, "答主甲");
        final String corp = hr[0];
        final int question, answer;

        Seeded() {
            Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + hr[1] + "\",\"corpName\":\"Route Corp\"}");
            for (String[] job : new String[][]{{"Route Job", "1"}, {"Route Intern", "3"}, {"Route Part", "4"}})
                Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + hr[1] + "\",\"name\":\"" + job[0] + "\",\"kind\":" + job[1] + ",\"cityName\":\"Beijing\"}");
            question = QuestionsJobsTest.ask(Backend.token, answerer[0], "面试迟到了怎么办");
            answer = QuestionsJobsTest.answer(answerer[1], question, "提前打电话说明情况");
            QuestionsJobsTest.ask(answerer[1], Backend.uid, "实习可以请假吗");
            Backend.post("u/SELF_CARD_URL", "{\"_t\":\"" + answerer[1] + "\",\"uid\":\"" + Backend.uid + "\"}");
        }

        String campus(String family, String json) {
            return Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"" + family + "\",\"corpId\":\"" + corp + "\"," + json + "}")
                    .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
        }
    }

    /** Waits until the screen shows the text, in its views or in its lists' rows. */
    private static void shows(String route, Activity screen, String text) {
        assertTrue(route + " " + screen.getClass().getSimpleName() + " shows " + text, Backend.waitFor(() -> Backend.shows(screen, text)
                || QuestionsJobsTest.inRows(screen.getWindow().getDecorView(), text)));
    }

    @Test
    public void routerCodesOpenTheScreensTheyName() {
        Seeded s = new Seeded();
        String project = s.campus("project", "\"title\":\"Route校园招聘\",\"cities\":\"北京\"");
        String talk = s.campus("talk", "\"title\":\"Route Corp 宣讲会\",\"schoolName\":\"北京大学\",\"place\":\"大礼堂\"");
        MainActivity main = Backend.fromStart();
        // Code, extra, what the opened screen shows. The Me tab's rows run the codes 12, 38 to 46 and 49 to 51, the wallet's
        // buttons 47 and 48.
        // A job opened by id alone doesn't load (its key is hidden); the stand-in has no subscription accounts (36).
        String[][] routes = {{"1", null, "Route Job"}, {"2", null, "Route Part"}, {"3", null, "Route Intern"},
                {"4", null, "Route校园招聘"}, {"5", null, "北京大学"}, {"6", null, "Route Corp"}, {"7", null, "答主甲"},
                {"8", null, "我已感兴趣"}, {"9", null, "已对我感兴趣"}, {"10", null, "已关注公司"}, {"11", null, "宣讲会"},
                {"13", null, "我的订阅"}, {"14", "1", null}, {"15", s.corp, "Route Corp"}, {"16", null, "Route Job"}, {"17", null, "Route Job"},
                {"18", "Hot areas", "Hot areas"}, {"19", null, "实习可以请假吗"}, {"20", "" + s.question, "面试迟到了怎么办"},
                {"21", "" + s.answer, "提前打电话说明情况"}, {"22", "" + s.question, "面试迟到了怎么办"}, {"23", s.answerer[0], "答主甲"},
                {"25", null, "综合"}, {"26", project, "Route校园招聘"}, {"27", talk, "Route Corp 宣讲会"}, {"28", null, "网申职位"},
                {"29", null, "点评"}, {"30", null, "我的特权"}, {"31", null, "点评"}, {"32", null, "面经"},
                {"33", s.corp, "Route Corp"}, {"34", s.corp, "Route Corp"}, {"35", null, "推荐不精准"}, {"36", s.answerer[0], null}};
        for (String[] r : routes) {
            ActivityRouter.start(main, r[0], r[1]);
            Activity screen = Backend.opened(main);
            if (r[2] != null) {
                shows("code " + r[0], screen, r[2]);
            }
        }
        // A group chat the user is not in offers to join it.
        ActivityRouter.start(main, "37", "7001");
        Activity group = Backend.opened(main);
        // It shows once the chat's settings reply (not in the group) is in.
        assertTrue(Backend.waitFor(() -> group.findViewById(R.id.tv_chat_join).isShown()));
        // Codes without a case open nothing.
        ActivityRouter.start(main, "24", null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** The push reaches the app's receiver; returns the screen that tapping its notification leads to. */
    private static Activity tapped(String push) {
        Context c = RuntimeEnvironment.getApplication();
        PushManager.getInstance().deliverPayload(c, push.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        return shadowOf(main).peekNextStartedActivity() == null ? main : Backend.opened(main);
    }

    @Test
    public void pushTypesOpenTheScreensTheyName() {
        Seeded s = new Seeded();
        String review = id(s.hr[1], "/api/PUB_CORP_REVIEW", "\"corpId\":" + s.corp + ",\"impressionCorpScore\":3,\"reviewContent\":\"Route review\"");
        String quiz = id(s.hr[1], "/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + s.corp + ",\"positionName\":\"产品经理\",\"progress\":\"Route quiz\"");
        Backend.fromStart();
        PushMessageHandler.getInstance(RuntimeEnvironment.getApplication()).init();
        // Type, id, what the tapped notification's screen shows.
        String[][] pushes = {{"52", review, "Route review"}, {"55", quiz, "Route quiz"}, {"101", "", "#1"}, {"102", "", "已投递职位"},
                {"103", "", "Route HR"}, {"104", "", "Route HR"}, {"105", "", "推荐不精准"}, {"106", "1", null}, {"107", s.corp, "Route Corp"},
                {"108", "", "@http://127.0.0.1/route"}, {"109", "", "最后更新"}, {"110", "", "#0"}, {"111", "", "Route HR"},
                {"112", "", "职位管理"}, {"113", "", "全职职位"}, {"114", "", "候选人"}, {"115", "", "Route HR"}, {"116", "", "Route HR"},
                {"117", s.answerer[0], "@" + s.answerer[0]}, {"118", "", "消费记录"}, {"119", "", "专享特权"}, {"120", s.hr[0], "Route Job"},
                {"121", "", "#0"}};
        for (String[] p : pushes) {
            Activity screen = tapped("{\"type\":" + p[0] + ",\"identity\":1,\"id\":\"" + p[1] + "\",\"title\":\"Route HR\",\"fromUid\":"
                    + s.hr[0] + ",\"t\":1,\"url\":\"http://127.0.0.1/route\",\"content\":\"news\"}");
            if (p[2] == null) continue;
            if (p[2].startsWith("#")) {
                assertEquals("push " + p[0], Integer.parseInt(p[2].substring(1)), ((MainActivity) screen).getCurrentTabIndex());
            } else if (p[2].startsWith("@")) {
                android.webkit.WebView web = screen.findViewById(R.id.my_webwiew);
                assertTrue("push " + p[0], shadowOf(web).getLastLoadedUrl().contains(p[2].substring(1)));
            } else {
                shows("push " + p[0], screen, p[2]);
            }
        }
    }
}
