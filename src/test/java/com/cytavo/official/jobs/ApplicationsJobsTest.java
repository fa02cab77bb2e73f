package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.AppliedJobsActivity;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.chat.collect.MyCollectActivity;
import com.cytavo.official.chat.main.subscribe.SubListActivity;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.adapters.SubscribedPagerAdapter;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.CustomSubcribedActivity;
import com.cytavo.official.ui.DefineFeedByFilterIdUI;
import com.cytavo.official.ui.HrInviteActivity;
import com.cytavo.official.ui.NewSubscribeActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.SubscribedHorizeActivity;
import com.cytavo.official.ui.ApplyBackDetailActivity;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.InviteInfoActivity;
import com.cytavo.official.ui.TalentPoolInviteDetailActivity;
import com.cytavo.official.ui.ApplyBackListActivity;
import com.cytavo.official.ui.MyInterviewActivity;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.util.DateTimeUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: a job seeker follows applications, interviews, invitations, subscriptions and follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class ApplicationsJobsTest {

    private static int recruiters;

    /** A recruiter (account, token, uid) who published one position; the seeker applied to it when asked. */
    static final class Hr {
        String token, uid, jid, applyId;

        Hr(String job, boolean applied) {
            this(job, applied, 110);
        }

        Hr(String job, boolean applied, int city) {
            String account = "1360000" + String.format("%04d", ++recruiters);
            uid = Backend.newUser(account, 2);
            token = Backend.tokenOf(account);
            jid = post("api/business/job/publish/submit", "\"name\":\"" + job + "\",\"cityName\":\"Beijing\",\"city\":" + city)
                    .replaceAll("(?s).*\"jid\":\"(\\d+)\".*", "$1");
            if (applied) {
                Backend.post("b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + Backend.token + "\",\"jid\":\"" + jid + "\"}");
                applyId = Backend.post("api/business/recruit/apply/list", "{\"_t\":\"" + token + "\"}")
                        .replaceAll("(?s).*?\"applyId\":\"(\\d+)\".*", "$1");
            }
        }

        /** Posts as this recruiter. */
        String post(String path, String fields) {
            return Backend.post(path, "{\"_t\":\"" + token + "\"," + fields + "}");
        }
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

    /** The Me tab's 投递职位 row lists the applications with their stage and the HR who handles each (empty for one who gave no name). */
    @Test
    public void trackApplicationsWithTheirStatus() {
        Hr viewed = new Hr("Viewed Job", true);
        Hr unfit = new Hr("Unfit Job", true);
        viewed.post("/business/auth/improveHrInfo", "\"realName\":\"Ann Lee\",\"position\":\"HR经理\"");
        viewed.post("api/business/recruit/apply/info", "\"applyId\":\"" + viewed.applyId + "\"");
        unfit.post("api/business/recruit/apply/ajax/uninterest", "\"applyId\":\"" + unfit.applyId + "\"");
        viewed.post("api/business/job/operate/update", "\"jid\":\"" + viewed.jid + "\",\"experience\":3,\"degree\":4");   // 3-5年, 本科
        unfit.post("api/business/job/operate/update", "\"jid\":\"" + unfit.jid + "\",\"experience\":2,\"degree\":5");   // 1-3年, 硕士
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        Activity a = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "投递职位"));
        assertTrue(a instanceof AppliedJobsActivity);
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "Viewed Job") && FindJobsJobsTest.shows(a, "Unfit Job")));
        assertTrue(FindJobsJobsTest.shows(a, "HR已查看"));
        assertTrue(FindJobsJobsTest.shows(a, "不合适"));
        assertTrue(FindJobsJobsTest.shows(a, "Ann Lee · HR经理"));
        assertTrue(!Backend.shows(a, "null"));
        // Each row reads its job's least years of experience and its degree.
        for (String[] job : new String[][]{{"Viewed Job", "3年及以上", "本科"}, {"Unfit Job", "1年及以上", "硕士"}}) {
            View row = Backend.textView(a.getWindow().getDecorView(), job[0]);
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            assertEquals(job[1], ((TextView) row.findViewById(R.id.tv_applied_jobs_exp)).getText().toString());
            assertEquals(job[2], ((TextView) row.findViewById(R.id.tv_applied_jobs_education)).getText().toString());
        }
    }

    @Test
    public void officialApplicationRecords() {
        Hr hr = new Hr("Record Job", true);
        hr.post("api/business/recruit/apply/info", "\"applyId\":\"" + hr.applyId + "\"");
        hr.post("api/business/job/operate/update", "\"jid\":\"" + hr.jid + "\",\"experience\":3,\"degree\":4");   // 3-5年, 本科
        Hr college = new Hr("Record College Job", true);
        college.post("api/business/job/operate/update", "\"jid\":\"" + college.jid + "\",\"experience\":2,\"degree\":3");   // 1-3年, 大专
        Activity a = FindJobsJobsTest.open(ApplyBackListActivity.class, new Intent());
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "Record Job")));
        // Router code 28 opens the student's list; its 社招职位 tab lists the same records.
        MainActivity main = Backend.fromStart();
        ActivityRouter.start(main, "28", null);
        Activity student = Backend.opened(main);
        ((TabHost) student.findViewById(R.id.th)).setCurrentTab(1);
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(student, "Record Job")));
        assertTrue(FindJobsJobsTest.shows(student, "HR已查看"));
        // A row opens 反馈详情, whose job card reads the job's least years of experience and its degree.
        for (String[] job : new String[][]{{"Record Job", "3年及以上工作经验", "本科"}, {"Record College Job", "1年及以上工作经验", "大专"}}) {
            assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(student, job[0])));
            View row = Backend.textView(student.getWindow().getDecorView(), job[0]);
            while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
            ListView rows = (ListView) row.getParent();
            rows.performItemClick(row, rows.getPositionForView(row), 0);
            Activity detail = Backend.opened(student);
            assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(detail, job[1])));
            assertEquals(job[2], ((TextView) detail.findViewById(R.id.edu_level)).getText().toString());
        }
    }

    @Test
    public void applicationTimelineAndRemindHr() {
        Hr hr = new Hr("Timeline Job", true);
        // A row of the application records (反馈) opens 反馈详情, whose HR card reads the HR's live job count and shows its chat image.
        Activity records = FindJobsJobsTest.open(ApplyBackListActivity.class, new Intent());
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(records, "Timeline Job")));
        View row = Backend.textView(records.getWindow().getDecorView(), "Timeline Job");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity a = Backend.opened(records);
        assertTrue(a instanceof ApplyBackDetailActivity && Backend.waitFor(() -> FindJobsJobsTest.shows(a, "提醒HR处理简历")));
        // The tip 稍安勿躁… under 简历投递成功—HR尚未审阅 has the window's width, not one line's cut.
        assertEquals(a.getWindow().getDecorView().getWidth(), a.findViewById(R.id.view_interview).getWidth());
        assertEquals("1", ((TextView) a.findViewById(R.id.view_hr).findViewById(R.id.tv_corp_jobcount)).getText().toString());
        assertTrue(((ImageView) a.findViewById(R.id.iv_chat)).getDrawable() != null);
        Backend.textView(a.getWindow().getDecorView(), "提醒HR处理简历").performClick();
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "查看相似职位")));
        assertTrue(detail(hr).contains("\"status\":10"));
    }

    @Test
    public void acceptInterviewInvitation() {
        Hr hr = new Hr("Interview Job", true);
        hr.post("api/business/job/interview/sendMsg", "\"auid\":" + Backend.uid + ",\"jid\":\"" + hr.jid
                + "\",\"address\":\"Room 301\",\"day\":\"" + DateTimeUtils.formatDate(System.currentTimeMillis()) + "\",\"time\":\"10:00\"");
        Activity a = FindJobsJobsTest.open(ApplyBackDetailActivity.class, new Intent().putExtra("applyId", hr.applyId));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "接受邀请")));
        ((TextView) a.findViewById(R.id.tv_left)).performClick();
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "已接受HR的面试邀请")));
        assertTrue(detail(hr).contains("\"sendNoticeStatus\":2"));
        assertEquals("10:00", String.valueOf(((TextView) a.findViewById(R.id.tv_interview_time)).getText()));
        TextView sms = a.findViewById(R.id.tv_left);
        assertEquals("发送短信到手机", String.valueOf(sms.getText()));
        sms.performClick();
        assertTrue(Backend.waitFor(() -> "已发送".contentEquals(sms.getText())));
        Activity calendar = FindJobsJobsTest.open(MyInterviewActivity.class, new Intent());
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(calendar, "Interview Job")));
        // The interview notice (nothing in the app starts it: opened by Intent) reads the invitation's day, time and place.
        Activity notice = FindJobsJobsTest.open(com.cytavo.official.ui.InterviewNoticeActivity.class,
                new Intent().putExtra("applyId", hr.applyId).putExtra("positionId", hr.jid));
        TextView time = notice.findViewById(R.id.interview_detail_time);
        assertTrue(Backend.waitFor(() -> ("时间:" + DateTimeUtils.formatDate(System.currentTimeMillis()) + " 10:00").contentEquals(time.getText())));
        assertEquals("地点:Room 301", String.valueOf(((TextView) notice.findViewById(R.id.interview_detail_place)).getText()));
        // Me → 投递职位: the invited application reads as viewed by the HR.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        Activity applied = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "投递职位"));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(applied, "Interview Job")));
        assertTrue(FindJobsJobsTest.shows(applied, "HR已查看") && !FindJobsJobsTest.shows(applied, "已投递简历"));
    }

    /** 我的 › 我的面试 on a day without an interview says so. */
    @Test
    public void interviewCalendarOfADayWithoutInterviews() {
        Activity calendar = PeopleJobsTest.meRow(R.id.layout_me_feedback);
        assertTrue(calendar instanceof MyInterviewActivity && Backend.waitFor(() -> Backend.shows(calendar, "暂没有面试安排")));
    }

    /** The 反馈 list (nothing in the app opens it) names each of a new seeker's applications by its stage, its job and company and its day. */
    @Test
    public void applyFeedbackListNamesEachState() throws InterruptedException {
        String account = "13500000095", uid = Backend.newUser(account, 1), seeker = com.cytavo.official.CytavoApp.userToken;
        com.cytavo.official.CytavoApp.userToken = Backend.tokenOf(account);
        Hr waiting = new Hr("Feedback Waiting Job", false), unfit = new Hr("Feedback Unfit Job", false), invited = new Hr("Feedback Interview Job", false);
        for (Hr hr : new Hr[]{waiting, unfit, invited})
            Backend.post("b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + com.cytavo.official.CytavoApp.userToken + "\",\"jid\":\"" + hr.jid + "\"}");
        unfit.post("api/business/recruit/apply/ajax/unfit", "\"auid\":\"" + uid + "\",\"jid\":\"" + unfit.jid + "\"");
        String day = DateTimeUtils.formatDate(System.currentTimeMillis());
        invited.post("api/business/job/interview/sendMsg", "\"auid\":" + uid + ",\"jid\":\"" + invited.jid + "\",\"address\":\"Room 502\",\"day\":\"" + day + "\",\"time\":\"15:30\"");
        waiting.post("api/auth/createcorp", "\"fullName\":\"Feedback Harbor Ltd\",\"scale\":2,\"nature\":2");
        Activity a = FindJobsJobsTest.open(com.cytavo.official.ui.ListApplyFeedBackNotificationUI.class, new Intent());
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "不合适")) && FindJobsJobsTest.shows(a, "未反馈"));
        // The interview invitation's row opens its detail, which reads the interview's place and time.
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.attention_company_lv)).getRefreshableView();
        View invitation = Backend.row(rows, "面试邀请");
        rows.performItemClick(invitation, rows.getPositionForView(invitation), 0);
        Activity detail = Backend.opened(a);
        TextView place = detail.findViewById(R.id.address_ref);
        assertTrue(Backend.waitFor(() -> "Room 502".contentEquals(place.getText())));
        assertEquals(day + " 15:30", String.valueOf(((TextView) detail.findViewById(R.id.time_ref)).getText()));
        // 接受 is kept: the detail reopened reads the invitation accepted, with no 接受邀约 / 拒绝.
        detail.findViewById(R.id.inventbt).performClick();
        assertTrue(Backend.waitFor(() -> detail.findViewById(R.id.hasinventLayout).isShown()));
        rows.performItemClick(invitation, rows.getPositionForView(invitation), 0);
        Activity again = Backend.opened(a);
        TextView status = again.findViewById(R.id.invent_status);
        assertTrue(Backend.waitFor(() -> status.isShown() && status.getText().toString().endsWith("接受了面试邀请")) && !again.findViewById(R.id.inventLayout).isShown());
        // The 未反馈 row names its job and company, and reads the day of the application: today.
        View row = Backend.row(rows, "未反馈");
        String content = String.valueOf(((TextView) row.findViewById(R.id.item_message_notification_content)).getText());
        assertTrue(content, content.contains("Feedback Waiting Job") && content.contains("Feedback Harbor Ltd"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), String.valueOf(((TextView) row.findViewById(R.id.updateDate)).getText()));
        // 31 applications more (34, over a page of 30; each job stopped once applied to, so that no other list of jobs grows):
        // pulled down, a full page shows 加载更多 under it; tapped, the rest, each application once; pulled up, none more, the
        // rows stay and the pull ends; pulled down again, the first page alone, 加载更多 under it again.
        for (int i = 0; i < 31; i++, Thread.sleep(2)) {
            String jid = waiting.post("api/business/job/publish/submit", "\"name\":\"Apply Page Job " + i + "\"").replaceAll("(?s).*\"jid\":\"(\\d+)\".*", "$1");
            Backend.post("b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + com.cytavo.official.CytavoApp.userToken + "\",\"jid\":\"" + jid + "\"}");
            waiting.post("api/business/job/operate/stopJob", "\"jid\":\"" + jid + "\"");
        }
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = a.findViewById(R.id.attention_company_lv);
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        StandInLibrariesJobsTest.pullDown(pull);
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing() && rows.getCount() - rows.getFooterViewsCount() >= 30));
        int page = rows.getCount() - rows.getFooterViewsCount();
        Backend.row(rows, "点击加载更多").findViewById(R.id.footer).performClick();
        assertTrue(Backend.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() > page));
        java.util.Set<String> feeds = new java.util.HashSet<>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++)
            feeds.add(String.valueOf(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_message_notification_content)).getText()));
        assertEquals(34, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals(34, feeds.size());
        StandInLibrariesJobsTest.pullUp(pull);
        assertTrue(pull.isRefreshing() && !Backend.waitFor(() -> !rows.isShown()) && !pull.isRefreshing());
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        StandInLibrariesJobsTest.pullDown(pull);
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing() && rows.getCount() - rows.getFooterViewsCount() == page));
        Backend.row(rows, "点击加载更多");
        com.cytavo.official.CytavoApp.userToken = seeker;
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void subscriptionListAndItsMatches() {
        Hr java = new Hr("Sub Java Job", false, 310);
        // A 3-5年 硕士 job and a 4天/周 本科 internship (the form's ids) of the same city.
        java.post("api/business/job/publish/submit", "\"name\":\"Sub Java Senior\",\"cityName\":\"杭州\",\"city\":310,\"experience\":3,\"degree\":5");
        java.post("api/business/job/publish/submit", "\"name\":\"Sub Java Intern\",\"cityName\":\"杭州\",\"city\":310,\"kind\":3,\"internshipDays\":4,\"degree\":4");
        new Hr("Other Cook Job", false, 320);
        new Hr("Sub Tea Job", false, 340);
        subscribe(340, "Sub Tea");
        String filterId = subscribe(310, "Sub Java\",\"intern\":\"1");   // 包含实习
        new Hr("Sub Cook Job", false, 330);
        subscribe(330, "Sub Cook");
        Activity list = editSubscriptions("编辑");
        assertTrue(list instanceof SubListActivity && Backend.waitFor(() -> FindJobsJobsTest.shows(list, "Sub Java")));
        // A loaded list shows neither the network-error view nor the empty view's 添加订阅.
        assertTrue(!Backend.shows(list, "网络罢工") && !Backend.shows(list, "添加订阅"));
        Activity manage = FindJobsJobsTest.open(SubscribedChancesActivity.class, new Intent());
        // Neither its network error nor its empty view's 添加订阅 shows while its reply is out.
        assertTrue(!Backend.shows(manage, "网络罢工") && !Backend.shows(manage, "添加订阅"));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(manage, "Sub Java")));
        ListView groups = manage.findViewById(R.id.expandable_listview);
        // Its title 我的订阅 stands above the list, in the window.
        View title = manage.findViewById(R.id.title_textView);
        int[] t = new int[2], l = new int[2];
        title.getLocationInWindow(t);
        groups.getLocationInWindow(l);
        assertTrue(Backend.inWindow(title) && t[1] + title.getHeight() <= l[1]);
        View row = Backend.row(groups, "Sub Java");
        groups.performItemClick(row, groups.getPositionForView(row), 0);
        Activity tabs = Backend.opened(manage);
        assertTrue(tabs instanceof SubscribedHorizeActivity && Backend.waitFor(() -> FindJobsJobsTest.shows(tabs, "Sub Java Job")));
        // Each row's line reads its city, experience or days, and degree; the internship's has its 实习 tag.
        View senior = (View) Backend.textView(tabs.getWindow().getDecorView(), "Sub Java Senior").getParent();
        View intern = (View) Backend.textView(tabs.getWindow().getDecorView(), "Sub Java Intern").getParent();
        assertEquals("杭州 | 3年工作经验 | 硕士", String.valueOf(((TextView) senior.findViewById(R.id.otherText)).getText()));
        assertEquals("杭州 | 4天 | 本科", String.valueOf(((TextView) intern.findViewById(R.id.otherText)).getText()));
        assertTrue(!senior.findViewById(R.id.tv_position_type).isShown() && intern.findViewById(R.id.tv_position_type).isShown());
        // A tab a subscription, each as wide as its whole title; the tapped row's tab, Sub Java's (the second of three), is selected with its jobs.
        ViewGroup strip = Backend.wholeTabs(tabs.findViewById(R.id.id_stickynavlayout_indicator));
        View other = Backend.textView(strip, "Sub Cook");
        assertTrue(Backend.inWindow(other) && Backend.inWindow(Backend.textView(strip, "Sub Java")) && Backend.textView(strip, "Sub Java").isSelected());
        SubscribedPagerAdapter pages = (SubscribedPagerAdapter) ((ViewPager) tabs.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter();
        assertTrue(Backend.waitFor(() -> Backend.textView(pages.currentFragment.getView(), "Sub Java Senior") != null
                && Backend.textView(pages.currentFragment.getView(), "Sub Cook Job") == null));
        // A tap on another tab, Sub Cook's, shows its jobs.
        other.performClick();
        assertTrue(Backend.waitFor(() -> Backend.textView(pages.currentFragment.getView(), "Sub Cook Job") != null
                && Backend.textView(pages.currentFragment.getView(), "Sub Java Senior") == null));
        FilterInfoBean info = new FilterInfoBean();
        info.setFilterId(Integer.parseInt(filterId));
        Activity feed = FindJobsJobsTest.open(DefineFeedByFilterIdUI.class, new Intent().putExtra("filterId", info.getFilterId())
                .putExtra("filterType", 1).putExtra("filterInfo", info));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(feed, "Sub Java Job")));
        assertTrue(!FindJobsJobsTest.shows(feed, "Other Cook Job"));
    }

    /** 我的订阅's 新增 opens the hub with its counts; its 职位 saved, the still-open 我的订阅 lists the new row (the hub closed),
     *  and that row's 修改订阅 saved with another city and pay reads them there. */
    @Test
    public void subscriptionHubCounts() {
        new Hr("Hub Job", false, 410);
        subscribe(410, "Hub");
        Activity manage = FindJobsJobsTest.open(SubscribedChancesActivity.class, new Intent());
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(manage, "Hub")));
        Activity a = Backend.tap(manage, manage.findViewById(R.id.add_layout));
        assertTrue(a instanceof NewSubscribeActivity && Backend.waitFor(() -> FindJobsJobsTest.shows(a, "共有1个热门职位")));
        Activity set = Backend.tap(a, a.findViewById(R.id.job));
        pickRows(set, new String[][]{{"工作城市", "浙江", "杭州"}, {"职位类别", "技术", "Java开发", "Java开发工程师"}, {"薪资范围", "8-12K"}});
        ListView rows = manage.findViewById(R.id.expandable_listview);
        assertTrue(Backend.waitFor(() -> a.isFinishing() && FindJobsJobsTest.shows(manage, "Java开发工程师")));
        Activity edit = Backend.tap(manage, Backend.row(rows, "Java开发工程师").findViewById(R.id.chang_subscribe));
        pickRows(edit, new String[][]{{"工作城市", "广东", "深圳"}, {"薪资范围", "12-20K"}});
        assertTrue(Backend.waitFor(() -> {
            View row = Backend.row(rows, "Java开发工程师");
            return "深圳".contentEquals(((TextView) row.findViewById(R.id.tvCity)).getText()) && "12-20K".contentEquals(((TextView) row.findViewById(R.id.tvSalary)).getText());
        }));
    }

    /** On the subscription form: picks each row's entries in turn, then 保存 closes it. */
    private static void pickRows(Activity form, String[][] picks) {
        for (String[] row : picks) {
            ((View) Backend.textView(form.getWindow().getDecorView(), row[0]).getParent()).performClick();
            for (int i = 1; i < row.length; i++) pick(row[i]);
        }
        form.findViewById(R.id.save_layout).performClick();
        assertTrue(Backend.waitFor(form::isFinishing));
    }

    @Test
    public void savedJobsListAndDelete() {
        Hr kept = new Hr("Kept Job", false), hr = new Hr("Saved Job", false);
        kept.post("api/business/job/operate/update", "\"jid\":\"" + kept.jid + "\",\"fullTimeSalaryStart\":11,\"fullTimeSalaryEnd\":13");   // 10K-15K
        hr.post("api/business/job/operate/update", "\"jid\":\"" + hr.jid + "\",\"fullTimeSalaryStart\":5,\"fullTimeSalaryEnd\":7");   // 4K-6K
        for (Hr saved : new Hr[]{kept, hr})
            Backend.post("b/FAVORITE_HOST/FAVORITE_ADD", "{\"_t\":\"" + Backend.token + "\",\"id\":\"" + saved.jid + "\",\"favType\":0}");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        Activity a = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "收藏的职位"));
        assertTrue(a instanceof MyCollectActivity && Backend.waitFor(() -> FindJobsJobsTest.shows(a, "Saved Job") && FindJobsJobsTest.shows(a, "Kept Job")));
        ListView list = a.findViewById(R.id.list_view);
        // Each row reads its job's pay.
        assertEquals("4K-6K", ((TextView) Backend.row(list, "Saved Job").findViewById(R.id.salary)).getText().toString());
        assertEquals("10K-15K", ((TextView) Backend.row(list, "Kept Job").findViewById(R.id.salary)).getText().toString());
        // The list shows no 校招 / 职位 tab buttons of the hidden tab strip.
        assertTrue(!a.findViewById(R.id.recr_same_school).isShown() && !a.findViewById(R.id.recr_same_major).isShown());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertTrue(Backend.waitFor(() -> !Backend.post("b/baseUrl/collectListUrl", "{\"_t\":\"" + Backend.token
                + "\",\"favType\":0}").contains("Saved Job")));
    }

    /** A new subscription needs a city; saved with what its rows picked, the 订阅 tab lists it by the names of the picks. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void newSubscriptionNeedsACityAndIsListedByItsNames() {
        Activity a = editSubscriptions("专属订阅");
        assertTrue(a instanceof SubscribeSetActivity);
        // Its four cells read each label whole and on its own: half a letter's width or more from any label beside it.
        List<android.graphics.Rect> cells = new ArrayList<>();
        for (String name : new String[]{"工作城市(必选)", "工作经验", "薪资范围", "从事行业"}) {
            TextView label = Backend.textView(a.findViewById(R.id.grid_content), name);
            int[] at = new int[2];
            label.getLocationInWindow(at);
            int gap = (int) label.getTextSize() / 4;
            android.graphics.Rect cell = new android.graphics.Rect(at[0] - gap, at[1], at[0] + label.getWidth() + gap, at[1] + label.getHeight());
            assertTrue(label.getWidth() >= label.getPaint().measureText(name) && cells.stream().noneMatch(c -> android.graphics.Rect.intersects(c, cell)));
            cells.add(cell);
        }
        a.findViewById(R.id.save_layout).performClick();
        assertEquals("请选择工作城市", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        for (String[] row : new String[][]{{"工作城市", "浙江", "杭州"}, {"职位类别", "技术", "Java开发", "Java开发工程师"},
                {"薪资范围", "8-12K"}, {"工作经验", "1-3年"}}) {
            ((View) Backend.textView(a.getWindow().getDecorView(), row[0]).getParent()).performClick();
            for (int i = 1; i < row.length; i++) pick(row[i]);
        }
        a.findViewById(R.id.save_layout).performClick();
        assertTrue(Backend.waitFor(a::isFinishing));
        Activity list = editSubscriptions("编辑");
        assertTrue(Backend.waitFor(() -> Backend.shows(list, "Java开发工程师") && Backend.shows(list, "杭州") && Backend.shows(list, "8-12K")));
        // 我的简历's 求职意向 block reads it (its industry 不限 leaves that row out).
        com.cytavo.official.ui.ResumeActivity resume = SettingsJobsTest.open(com.cytavo.official.ui.ResumeActivity.class);
        assertTrue(Backend.waitFor(() -> "全职 Java开发工程师 杭州 8-12K".equals(((TextView) resume.findViewById(R.id.tv_intension_type_content)).getText() + " "
                + ((TextView) resume.findViewById(R.id.tv_intension_function_content)).getText() + " " + ((TextView) resume.findViewById(R.id.tv_intension_city_content)).getText()
                + " " + ((TextView) resume.findViewById(R.id.tv_intension_salary_content)).getText()) && resume.findViewById(R.id.tv_intension_salary_content).isShown()
                && !resume.findViewById(R.id.ll_intension_industry).isShown()));
        // Its rows lie one under another, each below the one before.
        int bottom = 0;
        for (int id : new int[]{R.id.ll_intension_type, R.id.ll_intension_function, R.id.ll_intension_city, R.id.ll_intension_salary}) {
            View row = resume.findViewById(id);
            assertTrue(row.getHeight() > 0 && row.getTop() >= bottom);
            bottom = row.getBottom();
        }
    }

    /** Taps the entry of that name in a list of the dictionary dialog showing. */
    private static void pick(String name) {
        List<View> lists = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();
        lists.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int k = 0; k < lists.size(); k++) {
            View v = lists.get(k);
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) lists.add(((ViewGroup) v).getChildAt(c));
            if (!(v instanceof ListView)) continue;
            ListView l = (ListView) v;
            for (int i = 0; i < l.getCount(); i++) {
                if (l.getItemAtPosition(i) instanceof DictItem && name.equals(((DictItem) l.getItemAtPosition(i)).name)) {
                    l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getItemIdAtPosition(i));
                    return;
                }
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** 修改订阅's pickers open on the stored picks (上海 among the cities, 产品经理 among its group's jobs), 从事行业's with a prompt on its right; saved and deleted. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void editAndDeleteSubscription() {
        subscribe(201, "产品经理");
        SubListActivity list = (SubListActivity) editSubscriptions("编辑");
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(list, "产品经理")));
        list.openSubscribeSet(0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(SubscribeSetActivity.class, edit).setup().get();
        ((View) Backend.textView(a.getWindow().getDecorView(), "工作城市").getParent()).performClick();
        // The provinces, 上海 marked (scrolled to the top where they overflow), and its cities, 上海 marked, not the provinces again.
        String city = columns(ShadowDialog.getLatestDialog());
        assertTrue(city, city.matches("(北京 )?上海\\* 广东 浙江 \\| 上海\\*"));
        ShadowDialog.getLatestDialog().dismiss();
        ((View) Backend.textView(a.getWindow().getDecorView(), "职位类别").getParent()).performClick();
        // Paged to its last two lists: 产品's groups and the group's jobs, 产品经理 marked, not the top level.
        assertEquals("产品管理* | 产品经理*", columns(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // 从事行业, none stored, opens with nothing picked on the left: the right half shows the prompt 请先在左侧选择.
        ((View) Backend.textView(a.getWindow().getDecorView(), "从事行业").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.inWindow(ShadowDialog.getLatestDialog().findViewById(R.id.empty_layout)));
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) a.findViewById(R.id.cb_add_intern)).setChecked(true);
        a.findViewById(R.id.save_layout).performClick();
        assertTrue(Backend.waitFor(a::isFinishing));
        assertTrue(mySubscriptions().contains("\"intern\":\"1\""));
        Activity again = Robolectric.buildActivity(SubscribeSetActivity.class, edit).setup().get();
        again.findViewById(R.id.delete_layout).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.list);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertTrue(Backend.waitFor(again::isFinishing));
        assertTrue(!mySubscriptions().contains("产品经理"));
    }

    /** The rows a picker's lists show on screen, left to right ("|" between lists), a marked (blue) row with "*". */
    private static String columns(Dialog dialog) {
        // The three-level picker pages to its last lists in the frames drawn meanwhile: Robolectric draws none, so one is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = dialog.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        List<View> all = new ArrayList<>();
        List<ListView> lists = new ArrayList<>();
        all.add(root);
        for (int k = 0; k < all.size(); k++) {
            View v = all.get(k);
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
            if (v instanceof ListView && Backend.inWindow(v)) lists.add((ListView) v);
        }
        lists.sort(java.util.Comparator.comparingInt(l -> { int[] at = new int[2]; l.getLocationOnScreen(at); return at[0]; }));
        StringBuilder shown = new StringBuilder();
        for (ListView l : lists) {
            if (shown.length() > 0) shown.append(" |");
            for (int i = 0; i < l.getChildCount(); i++) {
                TextView t = l.getChildAt(i).findViewById(R.id.dict_item_textview);
                if (t != null && Backend.inWindow(t)) shown.append(' ').append(t.getText()).append(t.getCurrentTextColor() == 0xff588af2 ? "*" : "");
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void invitationInboxWithNoInvitations() {
        Activity a = FindJobsJobsTest.open(HrInviteActivity.class, new Intent());
        String empty = a.getString(R.string.invite_empty_new);
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, empty)));
    }

    /**
     * An invitation to apply shows its job and the inviting HR (name and title) in the new box; its row opens the job's
     * invitation page, whose HR card and company card (with its review) read, with no match card and a chat image.
     */
    @Test
    public void invitationInboxRowsNameJobAndHr() {
        Hr hr = new Hr("Invited Inbox Job", false);
        hr.post("/business/auth/improveHrInfo", "\"realName\":\"Bo Chen\",\"position\":\"招聘主管\"");
        hr.post("api/auth/createcorp", "\"fullName\":\"Invite Harbor Ltd\",\"scale\":2,\"nature\":2,\"address\":\"北京海淀区中关村大街1号\"");
        Backend.post("/api/PUB_CORP_REVIEW", "{\"_t\":\"" + Backend.token + "\",\"corpId\":" + hr.uid + ",\"impressionCorpScore\":4,\"reviewContent\":\"Invite Harbor pays on time.\"}");
        hr.post("u/STANDIN_PUBLISH", "\"family\":\"invite\",\"toUid\":\"" + Backend.uid + "\",\"jid\":\"" + hr.jid + "\"");
        Activity a = FindJobsJobsTest.open(HrInviteActivity.class, new Intent());
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "Invited Inbox Job")));
        assertTrue(FindJobsJobsTest.shows(a, "Bo Chen(招聘主管)邀请你投递"));
        ListView rows = a.findViewById(R.id.list_view);
        View row = Backend.row(rows, "Invited Inbox Job");
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity page = Backend.opened(a);
        assertTrue(page instanceof InviteInfoActivity && Backend.waitFor(() -> FindJobsJobsTest.shows(page, "Invited Inbox Job")));
        Object[][] cards = {{R.id.tv_hr_name, "Bo Chen"}, {R.id.tv_hr_company, "Invite Harbor Ltd"}, {R.id.tv_hr_position, "招聘主管"},
                {R.id.tv_letter_hr_title, "招聘主管"}, {R.id.tv_workExperience, "工作经验不限"},
                {R.id.tv_corp_jobcount, "1"}, {R.id.tv_corp_name, "Invite Harbor Ltd"}, {R.id.tv_corp_scale, "20-99人"},
                {R.id.tv_corp_quality, "民营"}, {R.id.tv_corp_comment_count, "1条"}, {R.id.tvJobCityPoi, "Beijing  ,  北京海淀区中关村大街1号"}};
        for (Object[] c : cards) assertEquals(c[1], ((TextView) page.findViewById((Integer) c[0])).getText().toString());
        assertEquals(80, ((android.widget.ProgressBar) page.findViewById(R.id.corp_dianping_progress)).getProgress());
        assertTrue(!page.findViewById(R.id.ll_interested_in_each_other).isShown() && ((ImageView) page.findViewById(R.id.iv_chat)).getDrawable() != null);
        // Applying from the invitation accepts it.
        page.findViewById(R.id.ll_btn_send).performClick();
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(page, "已投递")));
        assertTrue(Backend.post("u/INVITE_LIST", "{\"_t\":\"" + Backend.token + "\",\"type\":3}").contains("Invited Inbox Job"));
    }

    /**
     * A company's invitations to its campus project and to its career talk are listed in their own tabs; the project's is
     * accepted and the talk's ignored on the screens their rows open, and each keeps its answer.
     */
    @Test
    public void projectAndCareerTalkInvitationTabs() {
        Hr hr = new Hr("Campus Invite Job", false);
        for (String[] c : new String[][]{{"project", "projectId", "Invited Campus Plan"}, {"talk", "campusTalkId", "Invited Spring Talk"}}) {
            String id = hr.post("u/STANDIN_PUBLISH", "\"family\":\"" + c[0] + "\",\"corpId\":\"" + hr.uid + "\",\"title\":\"" + c[2] + "\"")
                    .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
            hr.post("u/STANDIN_PUBLISH", "\"family\":\"invite\",\"toUid\":\"" + Backend.uid + "\",\"" + c[1] + "\":\"" + id + "\"");
        }
        Activity project = invitation(1, "Invited Campus Plan");
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(project, "Invited Campus Plan")));
        // A project that takes no online applications still shows the invitation's buttons.
        assertTrue(Backend.shows(project, "接受邀请") && Backend.shows(project, "忽略"));
        project.findViewById(R.id.layout_bottom_invite).performClick();
        Activity talk = invitation(2, "Invited Spring Talk");
        talk.findViewById(R.id.layout_ignore).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(Backend.waitFor(() -> Backend.shows(project, "已接受邀请") && Backend.shows(talk, "已忽略邀请")));
        assertTrue(Backend.shows(invitation(1, "Invited Campus Plan"), "已接受邀请") && Backend.shows(invitation(2, "Invited Spring Talk"), "已忽略邀请"));
    }

    /** The screen that the row of an invitations tab (1 projects, 2 career talks) opens. */
    private static Activity invitation(int tab, String title) {
        Activity a = FindJobsJobsTest.open(InviteActivity.class, new Intent());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(tab);
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, title)));
        View row = Backend.textView(a.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        return Backend.opened(a);
    }

    /** A company's invitation to its talent pool shows the HR's letter in its scroll view, its buttons in a phone's window; accepting one joins the pool, and each keeps its answer. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void talentPoolInvitationsAcceptedAndIgnored() throws ReflectiveOperationException {
        Hr hr = new Hr("Pool Invite Job", false);
        hr.post("/business/auth/improveHrInfo", "\"realName\":\"Dan Wu\",\"position\":\"HRBP\"");
        int[] answered = {R.id.btn_invite_accepted, R.id.btn_invite_ignored};
        int[] buttons = {R.id.btn_invite_accept, R.id.btn_invite_ignore};
        for (int k = 0; k < 2; k++) {
            int id = Integer.parseInt(hr.post("u/STANDIN_PUBLISH", "\"family\":\"invite\",\"toUid\":\"" + Backend.uid + "\",\"corpId\":\""
                    + hr.uid + "\",\"inviteLetter\":\"Pool letter " + k + "\"").replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1"));
            Intent intent = new Intent().putExtra("invitationIds", new int[]{id});
            Activity page = FindJobsJobsTest.open(TalentPoolInviteDetailActivity.class, intent);
            assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(page, "Pool letter") && FindJobsJobsTest.shows(page, "Dan Wu")));
            assertTrue(Backend.textView(page.findViewById(R.id.scroll_view), "Pool letter") != null);
            assertTrue(Backend.inWindow(page.findViewById(R.id.btn_invite_ignore)) && Backend.inWindow(page.findViewById(R.id.btn_invite_accept)));
            page.findViewById(buttons[k]).performClick();
            RecruiterPositionsJobsTest.answered(); // the answer is in before the invitation is opened again
            Activity again = FindJobsJobsTest.open(TalentPoolInviteDetailActivity.class, intent);
            int shown = answered[k];
            assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(again, "1人已加入") && again.findViewById(shown).isShown()));
        }
    }

    @Test
    public void subscribedCampusItems() {
        // Two companies publish campus projects, 43 in 杭州 (more than a page of 30), one in 北京; she subscribes to 校招 in 浙江.
        for (String[] c : new String[][]{{"Hangzhou Campus Co", "杭州", "43"}, {"Beijing Campus Co", "北京", "1"}}) {
            Hr hr = new Hr(c[0] + " Job", false);
            hr.post("api/business/auth/improveCorpInfo", "\"corpName\":\"" + c[0] + "\"");
            for (int i = 0; i < Integer.parseInt(c[2]); i++)
                hr.post("u/STANDIN_PUBLISH", "\"family\":\"project\",\"corpId\":\"" + hr.uid + "\",\"title\":\"2027校招\",\"cities\":\"" + c[1] + "\"");
        }
        Backend.post("api/ADD_CUSTOM_FILTER", "{\"_t\":\"" + Backend.token + "\",\"type\":3,\"max\":1,\"city\":\"4\",\"profession\":\"0\",\"companyQuality\":\"0\"}");
        Activity a = FindJobsJobsTest.open(CustomSubcribedActivity.class, new Intent().putExtra("type", "xiaozhao"));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "已订阅校招项目")));
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(a, "Hangzhou Campus Co")) && !FindJobsJobsTest.shows(a, "Beijing Campus Co"));
        // 点击加载更多 under the first 30 brings the other 13, and none shows after the last.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(java.util.Collections.nCopies(43, "Hangzhou Campus Co"), CompaniesJobsTest.tappedMore(a, list, R.id.title));
        assertEquals(0, list.getFooterViewsCount());
    }

    /**
     * On a phone each of the subscribed jobs shows as a row in the window, not one row filling the list. With more of
     * them than a page (30), scrolled to its end twice it loads the next page, then finds no more, and lists each job once.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void subscribedJobsFeedTab() throws ReflectiveOperationException {
        Hr paging = new Hr("Feed Page Job", false, 610);
        for (int i = 0; i < 30; i++) paging.post("api/business/job/publish/submit", "\"name\":\"Feed Page Job " + i + "\",\"cityName\":\"Beijing\",\"city\":610");
        // A software company's (软件开发, under 互联网/IT) Java, tester and intern jobs, and a bank's Java job.
        paging.post("api/business/auth/improveCorpInfo", "\"industryId\":\"101\"");
        for (String job : new String[]{"Feed Tab Java\",\"positionFunction\":\"10101", "Feed Tab Tester\",\"positionFunction\":\"10301",
                "Feed Tab Intern\",\"positionFunction\":\"10101\",\"kind\":\"3"}) paging.post("api/business/job/publish/submit", "\"name\":\"" + job + "\",\"city\":610");
        Hr bank = new Hr("Feed Tab Bank\",\"positionFunction\":\"10101", false, 610);
        bank.post("api/business/auth/improveCorpInfo", "\"industryId\":\"201\"");
        String[] jobs = {"Feed Tab Job", "Feed Tab Cook"};
        Hr cook = null;
        for (String job : jobs) cook = new Hr(job, false, 610);
        cook.post("api/business/auth/improveCorpInfo", "\"corpName\":\"Feed Kitchen Ltd\"");
        cook.post("api/business/job/publish/submit", "\"name\":\"Feed Tab Pay\",\"cityName\":\"Beijing\",\"city\":610,\"fullTimeSalaryStart\":8,\"fullTimeSalaryEnd\":11");
        cook.post("api/business/job/publish/submit", "\"name\":\"Feed Tab Senior\",\"cityName\":\"Beijing\",\"city\":610,\"experience\":3");
        cook.post("api/business/job/publish/submit", "\"name\":\"Feed Tab Junior\",\"cityName\":\"Beijing\",\"city\":610,\"experience\":2");
        // A 兼职 one saved from the card stack's filter page (北京 / 小学家教 / 周结), with a part-time job that fits it.
        paging.post("api/business/job/publish/submit", "\"name\":\"Feed Part Tutor\",\"city\":101,\"kind\":4,\"partTimeProfession\":\"2,201\",\"partTimeSalarySettling\":2");
        Activity part = FindJobsJobsTest.savePartTime(FindJobsJobsTest.open(com.cytavo.official.ui.GoudaChanceUI.class, new Intent()),
                new int[]{R.id.tvJianzhiCity, R.id.tvJianzhiProfession, R.id.tvJianzhiSalarySettling});
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(part, "Feed Part Tutor")));   // stored before the two below
        subscribe(610, "Feed Tab\",\"experience\":\"4\",\"jobType\":\"10101\",\"profession\":\"1\",\"intern\":\"0");
        subscribe(610, "Feed Interns\",\"jobType\":\"10101\",\"intern\":\"1");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "订阅");
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(main, "Feed Tab Cook")));
        for (String job : jobs) {
            assertTrue(job, Backend.waitFor(() -> {
                TextView name = Backend.textView(main.getWindow().getDecorView(), job);
                return name != null && Backend.inWindow(name);
            }));
        }
        android.support.v7.widget.RecyclerView jobsList = main.findViewById(R.id.rv_sub_positions);
        // A job's row names the company of its HR.
        assertEquals("Feed Kitchen Ltd", String.valueOf(((TextView) Backend.row(jobsList, "Feed Tab Cook").findViewById(R.id.corpName)).getText()));
        // A job paid 7K-10K reads its range (the row adds the month's unit).
        assertEquals("7K-10K元/月", String.valueOf(((TextView) Backend.row(jobsList, "Feed Tab Pay").findViewById(R.id.salary)).getText()));
        // Its company's logo stands left of its name, in the same row.
        View row = Backend.row(jobsList, "Feed Tab Cook"), logo = row.findViewById(R.id.corpLogo), name = row.findViewById(R.id.name);
        assertTrue(name.getLeft() >= logo.getRight() && name.getTop() < logo.getBottom());
        for (int i = 0; i < 2; i++) {
            while (jobsList.canScrollVertically(1)) {
                jobsList.scrollBy(0, jobsList.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
            }
            RecruiterPositionsJobsTest.answered();
        }
        java.util.Set<String> listed = new java.util.HashSet<>(), names = new java.util.HashSet<>();
        for (com.cytavo.official.bean.GoudaJobResponseBean job : ((com.cytavo.official.chat.main.subscribe.PositionSubscribeAdapter) jobsList.getAdapter()).getItems()) {
            assertTrue(listed.add(job.getJid()));
            names.add(job.getName());
        }
        for (int i = 0; i < 30; i++) assertTrue(names.contains("Feed Page Job " + i));
        assertTrue(names.contains("Feed Page Job") && names.containsAll(java.util.Arrays.asList(jobs)));
        // At the list's end its footer 添加订阅 shows under the last job, not filling the list.
        int end = jobsList.getAdapter().getItemCount() - 1;
        jobsList.scrollToPosition(end);
        Backend.waitFor(() -> true);
        View footer = jobsList.getLayoutManager().findViewByPosition(end), last = jobsList.getLayoutManager().findViewByPosition(end - 1);
        assertTrue(footer != null && Backend.textView(footer, "添加订阅") != null && Backend.inWindow(footer)
                && last != null && Backend.inWindow(last));
        // A job's row opens its page, which shows no company row before the job is in (a tap there would find no job):
        // looked at as the page is resumed, before the main looper has run anything, so no reply can be in.
        Backend.row(jobsList, jobs[0]).performClick();
        Activity page = Robolectric.buildActivity(com.cytavo.official.chat.position.activity.PositionDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().postCreate(null).resume().get();
        assertTrue(page.findViewById(R.id.ll_company_detail).getVisibility() != View.VISIBLE);
        // The subscription's own tab lists its 3-5年 job (its 3-5年 a work_years.txt id as its screen stores it, the job's an
        // experience_web.txt id), not the 1-3年 one; its Java job of an 互联网/IT company, not the tester's, the bank's or the internship.
        // (Its tab reads its job type, as the newer one's does: after 推荐, the newer stands first.)
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_subscribe_positions_container)).getChildAt(0);
        strip.getChildAt(2).performClick();
        ViewPager pages = main.findViewById(R.id.vp_subscribe_positions_container);
        assertTrue(Backend.waitFor(() -> java.util.stream.IntStream.range(0, pages.getChildCount()).mapToObj(pages::getChildAt).anyMatch(p -> p.getLeft()
                == pages.getCurrentItem() * pages.getWidth() && Backend.textView(p, "Feed Tab Senior") != null && Backend.textView(p, "Feed Tab Junior") == null)));
        java.util.Set<String> mine = pageJobs(pages);
        assertTrue(mine.toString(), mine.contains("Feed Tab Java") && !mine.contains("Feed Tab Tester") && !mine.contains("Feed Tab Bank") && !mine.contains("Feed Tab Intern"));
        // The one with 包含实习 lists the internship.
        strip.getChildAt(1).performClick();
        assertTrue(Backend.waitFor(() -> pageJobs(pages).contains("Feed Tab Intern")));
        // The 兼职 one's tab reads its 兼职类别; its page lists its job over its type, 类别, city and 结算.
        strip.getChildAt(3).performClick();
        assertTrue(Backend.textView(strip.getChildAt(3), "小学家教") != null && Backend.waitFor(() -> pageJobs(pages).contains("Feed Part Tutor")
                && pageShows(pages, "兼职+小学家教") && pageShows(pages, "北京     周结")));
        main.finish(); // see editSubscriptions: its tab would rebuild its pages on a later test's subscription events
    }

    /** Whether the subscription tab's page in view shows the text. */
    private static boolean pageShows(ViewPager pages, String text) {
        return java.util.stream.IntStream.range(0, pages.getChildCount()).mapToObj(pages::getChildAt)
                .anyMatch(p -> p.getLeft() == pages.getCurrentItem() * pages.getWidth() && Backend.textView(p, text) != null);
    }

    /** The names of the jobs the list of the subscription tab's page in view holds. */
    private static java.util.Set<String> pageJobs(ViewPager pages) {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.support.v7.widget.RecyclerView list = pages.getChildAt(i).findViewById(R.id.rv_sub_positions);
            if (pages.getChildAt(i).getLeft() != pages.getCurrentItem() * pages.getWidth() || list == null || list.getAdapter() == null) continue;
            for (com.cytavo.official.bean.GoudaJobResponseBean job : ((com.cytavo.official.chat.main.subscribe.PositionSubscribeAdapter) list.getAdapter()).getItems())
                names.add(job.getName());
        }
        return names;
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void browseCompaniesAndFollowOne() {
        Hr hr = new Hr("Corp Tab Job", false);
        hr.post("api/auth/createcorp", "\"fullName\":\"Acme Robotics\",\"industry\":101,\"scale\":2,\"nature\":2,\"address\":\"深圳南山区科技园1号\"");
        for (int rate : new int[]{5, 3}) Backend.post("/api/PUB_CORP_REVIEW", "{\"_t\":\"" + Backend.token + "\",\"corpId\":" + hr.uid
                + ",\"impressionCorpScore\":" + rate + ",\"reviewContent\":\"Acme Robotics review.\"}");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "订阅");
        Backend.waitFor(() -> main.findViewById(R.id.vp_subscribes) != null);
        ((ViewPager) main.findViewById(R.id.vp_subscribes)).setCurrentItem(1, false);
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(main, "Acme Robotics")));
        // Its row's stars are filled with its reviews' mean (4 of 5, 80 of 100), and its line names its openings, the city the form gave, industry and nature, each apart.
        View row = Backend.row(main.findViewById(R.id.rv_subscribe_companies), "Acme Robotics");
        android.widget.RatingBar stars = row.findViewById(R.id.my_rating_bar);
        assertEquals(80, stars.getProgress() * 100 / stars.getMax());
        assertTrue(CandidatesJobsTest.apart(row.findViewById(R.id.hdv_corp_info), "在招职位1", "深圳", "软件开发", "民营"));
        TextView follow = (TextView) Backend.textView(main.getWindow().getDecorView(), "Acme Robotics").getRootView()
                .findViewById(R.id.btn_attention);
        follow.performClick();
        assertTrue(Backend.waitFor(() -> "已关注".contentEquals(follow.getText())));
        assertTrue(Backend.post("api/job/JobCollectionService/listFav", "{\"_t\":\"" + Backend.token + "\"}").contains("Acme Robotics"));
        main.finish(); // as in subscribedJobsFeedTab
    }

    /** The subscriptions tab's edit button once it reads so: the subscription list, or a new subscription when there is none. */
    static Activity editSubscriptions(String label) {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "订阅");
        TextView edit = main.findViewById(R.id.tv_subscribe_positions_container_edit);
        assertTrue(Backend.waitFor(() -> String.valueOf(edit.getText()).contains(label)));
        try {
            RecruiterPositionsJobsTest.answered(); // the pages' job lists have their replies before the tap
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        Activity opened = Backend.tap(main, edit);
        // The tab's pages are rebuilt when a subscription changes; a late job-list reply to a page whose views are gone
        // throws (SubPositionsFragment drops replies only once its activity is finishing), so the main screen is closed.
        // Its tab stays registered for events (EventBus outlives the test), so each test that opens the tab closes it.
        main.finish();
        return opened;
    }

    static String mySubscriptions() {
        return Backend.post("b/DEV/MY_SUBSCRIBED_LIST", "{\"_t\":\"" + Backend.token + "\"}");
    }

    /** The seeker subscribes to jobs of a city as the subscription screen posts it (with the job type's name); returns the filter id. */
    static String subscribe(int city, String jobTypeName) {
        return Backend.post("api/ADD_SUBSCRIBE_CONDITION", "{\"_t\":\"" + Backend.token + "\",\"type\":0,\"max\":1,\"keyword\":\"\",\"city\":"
                + city + ",\"jobTypeName\":\"" + jobTypeName + "\"}").replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    /** The application's detail as the stand-in serves it to the seeker. */
    static String detail(Hr hr) {
        return Backend.post("api/APPLY_BACK_DETAIL_PATH", "{\"_t\":\"" + Backend.token + "\",\"applyId\":\"" + hr.applyId + "\"}");
    }
}
