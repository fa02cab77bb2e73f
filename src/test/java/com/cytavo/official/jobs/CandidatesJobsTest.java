package com.cytavo.official.jobs;

import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.click;
import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.listed;
import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.meRow;
import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.position;
import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.activity.AutoFilterSetActivity;
import com.cytavo.official.chat.candidate.fragment.AutoFilterCandidateListFragment;
import com.cytavo.official.chat.candidate.fragment.UnDisposedCandidateListFragment;
import com.cytavo.official.chat.candidate.activity.InterviewInviteActivity;
import com.cytavo.official.chat.candidate.activity.PositionCandidateListActivity;
import com.cytavo.official.chat.extra.MainActivityB;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.me.AttentionEeListActivity;
import com.cytavo.official.chat.main.me.AttentionEeListAdapter;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Candidates and talents (issue 17): applications by status, marking, contact, interviews, searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Recruiter.class)
public class CandidatesJobsTest {

    @After
    public void finishRequests() throws ReflectiveOperationException {
        new RecruiterPositionsJobsTest().finishRequests();
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void reviewReceivedApplications() {
        String jid = position("Java开发工程师", 1);
        applicant("13900000201", "李明", jid);
        applicant("13900000217", "韩梅", jid);
        applicant("13900000218", "张伟", jid);
        // 李明's résumé names the city he lives in (new_city.txt's 201) and his work years (work_exp.txt's 3).
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000201") + "\",\"liveCity\":201,\"workYears\":3}");
        // Their résumés hold the sexes (sexual.txt ids) and birthdays 男 1994 (his) and 女 2000, and the degrees (degree.txt ids) 本科 (his), 大专 and 硕士.
        String[][] degrees = {{"13900000201", "4", "华北电力大学", "1", "1994"}, {"13900000217", "3", "宁波大学", "2", "2000"}, {"13900000218", "5", "华北电力大学"}};
        for (String[] d : degrees) Backend.post(com.cytavo.official.protocol.ApiUrls.SAVE_EDUCATION, "{\"_t\":\"" + Backend.tokenOf(d[0])
                + "\",\"schoolName\":\"" + d[2] + "\",\"major\":102,\"degree\":" + d[1] + "}");
        for (int i = 0; i < 2; i++) Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf(degrees[i][0]) + "\",\"sex\":" + degrees[i][3]
                + ",\"birthday\":" + java.time.LocalDate.of(Integer.parseInt(degrees[i][4]), 1, 1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli() + "}");
        Activity candidates = meRow("候选人管理");
        assertTrue(Backend.waitFor(() -> listed(candidates, "李明")));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today + "投递", ((TextView) rowView(candidates, "李明", R.id.tv_operation)).getText().toString());
        // His row reads his sex, age, city's name, work years and degree, and his school and major; hers her own.
        int year = java.time.LocalDate.now(java.time.ZoneOffset.UTC).getYear();
        assertEquals("男 | " + (year - 1994) + "岁 | 上海 | 3-5年 | 本科", ((TextView) rowView(candidates, "李明", R.id.tv_base_info)).getText().toString());
        assertEquals("女 | " + (year - 2000) + "岁 | 大专", ((TextView) rowView(candidates, "韩梅", R.id.tv_base_info)).getText().toString());
        for (String[] row : new String[][]{{"李明", "华北电力大学"}, {"韩梅", "宁波大学"}}) {
            assertEquals(row[1], ((TextView) rowView(candidates, row[0], R.id.tv_corp_school_name)).getText().toString());
            assertEquals(" | 软件工程", ((TextView) rowView(candidates, row[0], R.id.tv_title_major_name)).getText().toString());
        }
        assertTrue(Backend.waitFor(() -> Backend.shows(candidates, "待处理候选人(3)")));
        // On a phone the four filter boxes share their row, each reading its label and count whole, on one line.
        View filters = candidates.findViewById(R.id.ll_right);
        for (int id : new int[]{R.id.tv_direct_delivery, R.id.tv_with_intention, R.id.tv_intelligent_invite, R.id.tv_intelligent_recommend}) {
            android.widget.CheckBox box = candidates.findViewById(id);
            assertTrue(box.getText() + "", whole(box) && 4 * box.getWidth() >= filters.getWidth() - 3 && box.getLayout().getLineEnd(0) == box.length()
                    && box.getLayout().getLineWidth(0) <= box.getWidth() - box.getTotalPaddingLeft() - box.getTotalPaddingRight());
        }
        // The list's filter row shows: its 学历 本科 keeps 李明 alone of the three, and its 不限 brings the others back.
        View list = fragment(((android.support.v4.app.FragmentActivity) candidates).getSupportFragmentManager(),
                UnDisposedCandidateListFragment.class).getView();
        assertTrue(Backend.waitFor(() -> list.findViewById(R.id.ll_filter_container).isShown()));
        for (String degree : new String[]{"本科", "不限"}) {
            list.findViewById(R.id.layout_02).performClick();
            WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), degree);
            assertTrue(degree, Backend.waitFor(() -> shownRow(candidates, "李明")
                    && shownRow(candidates, "韩梅") == degree.equals("不限") && shownRow(candidates, "张伟") == degree.equals("不限")));
        }
    }

    @Test
    public void markCandidateNotSuitable() {
        String jid = position("产品经理", 1);
        applicant("13900000202", "王芳", jid);
        Activity candidates = meRow("候选人管理");
        click(candidates, "王芳", R.id.tv_unfit);
        assertTrue(Backend.waitFor(() -> candidates("uninterest").contains("王芳")));
        assertTrue(!candidates("all").contains("王芳"));
        // On the same screen her 不感兴趣的候选人 tab lists her, and back on 待处理 she is gone.
        candidates.findViewById(R.id.tv_unfavored).performClick();
        assertTrue(Backend.waitFor(() -> shownRow(candidates, "王芳")));
        candidates.findViewById(R.id.tv_undisposed).performClick();
        assertTrue(Backend.waitFor(() -> !shownRow(candidates, "王芳")));
        // Opened again, its 不感兴趣的候选人 tab lists her.
        Activity again = meRow("候选人管理");
        again.findViewById(R.id.tv_unfavored).performClick();
        assertTrue(Backend.waitFor(() -> listed(again, "王芳")));
    }

    /** 感兴趣的候选人 lies hidden behind 待处理 and loads nothing until its tab is tapped; then it lists him. */
    @Test
    public void hiddenCandidateTabLoadsWhenShown() {
        applicant("13900000233", "顾北", position("前端工程师", 1));
        followLatestApplicant();
        Activity candidates = meRow("候选人管理");
        assertTrue(!Backend.waitFor(() -> listed(candidates, "顾北")));
        candidates.findViewById(R.id.tv_favored).performClick();
        assertTrue(Backend.waitFor(() -> shownRow(candidates, "顾北")));
    }

    @Test
    public void reviewApplicationsOfOnePosition() {
        String jid = position("测试开发工程师", 1);
        applicant("13900000203", "赵强", jid);
        applicant("13900000204", "孙丽", position("销售代表", 1));
        Activity manager = meRow("职位管理");
        click(manager, "测试开发工程师", R.id.rl_candidate);
        Intent open = shadowOf(manager).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PositionCandidateListActivity.class, open).setup().get();
        assertTrue(Backend.waitFor(() -> listed(list, "赵强")));
        assertTrue(!listed(list, "孙丽"));
        // Opening 赵强's row reads his application: 候选人管理 opened again shows his row read and 孙丽's still unread,
        // and his 投递职位 › HR已查看 (type 2) lists the position.
        click(list, "赵强", R.id.rl_center_content);
        Activity again = meRow("候选人管理");
        assertTrue(Backend.waitFor(() -> listed(again, "孙丽") && listed(again, "赵强")));
        assertEquals(View.GONE, rowView(again, "赵强", R.id.iv_unread).getVisibility());
        assertEquals(View.VISIBLE, rowView(again, "孙丽", R.id.iv_unread).getVisibility());
        assertTrue(Backend.post("/job/JobApplyService/getApplyFeedBackByType", "{\"_t\":\"" + Backend.tokenOf("13900000203")
                + "\",\"type\":2}").contains("测试开发工程师"));
    }

    @Test
    public void viewCandidateResumeAndMarkNotSuitable() {
        applicant("13900000205", "周杰", position("数据工程师", 1));
        Activity candidates = meRow("候选人管理");
        click(candidates, "周杰", R.id.rl_center_content);
        Intent open = shadowOf(candidates).getNextStartedActivity();
        assertEquals(TalentInfoWebViewActivity.class.getName(), open.getComponent().getClassName());
        Activity resume = Robolectric.buildActivity(TalentInfoWebViewActivity.class, open).setup().get();
        resume.findViewById(R.id.btn_not_suitable).performClick();
        assertTrue(Backend.waitFor(() -> !resume.findViewById(R.id.btn_not_suitable).isEnabled()));
        assertTrue(candidates("uninterest").contains("周杰"));
    }

    @Test
    public void resumePageBridgeServesNoOtherSiteALinkLeadsTo() {
        applicant("13900000208", "郑和", position("测绘工程师", 1));
        Activity candidates = meRow("候选人管理");
        click(candidates, "郑和", R.id.rl_center_content);
        Activity resume = Robolectric.buildActivity(TalentInfoWebViewActivity.class, shadowOf(candidates).getNextStartedActivity()).setup().get();
        android.webkit.WebView view = resume.findViewById(R.id.my_webwiew);
        String map = "http://api.map.baidu.com/direction?destination=office"; // a link on the resume to a map site
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, map)) view.loadUrl(map);
        assertEquals(map, shadowOf(view).getLastLoadedUrl()); // the site opens in the page
        // That site's page calls a handler of the bridge, as the resume page's download button does.
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidBridge");
        try {
            java.lang.reflect.Method post = bridge.getClass().getMethod("postMessage", String.class);
            post.setAccessible(true);
            post.invoke(bridge, "{\"handlerName\":\"useResumeDownload\"}");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(resume.isFinishing());
    }

    @Test
    public void searchMyCandidatesAndAgainFromHistory() {
        applicant("13900000206", "钱多多", position("架构师", 1));
        applicant("13900000207", "吴用", position("运营专员", 1));
        Activity candidates = meRow("候选人管理");
        Activity search = search(Backend.tap(candidates, candidates.findViewById(R.id.fl_right)), "钱多");
        assertTrue(Backend.waitFor(() -> listed(search, "钱多多")));
        assertTrue(!listed(search, "吴用"));
        Activity again = Backend.tap(candidates, candidates.findViewById(R.id.fl_right));
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "钱多")));
        RecruiterPositionsJobsTest.itemClick(again, "钱多");
        assertTrue(Backend.waitFor(() -> listed(again, "钱多多")));
    }

    /**
     * Words typed on the candidates' search stay apart when the type popup switches to 人才, so the talent with them is
     * found, and so do words typed for the talent suggestions.
     */
    @Test
    public void typedWordsStayApartInTalentSearch() {
        Backend.newUser("13900005912", 1);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900005912") + "\",\"name\":\"秦朗\",\"position\":\"night baker\"}");
        Activity candidates = meRow("候选人管理");
        Activity search = Backend.tap(candidates, candidates.findViewById(R.id.fl_right));
        Backend.waitFor(() -> true);
        ((EditText) search.findViewById(R.id.search_content)).setText("night baker");
        search.findViewById(R.id.type_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_talent).performClick();
        assertTrue(Backend.waitFor(() -> listed(search, "秦朗")));
        ((EditText) search.findViewById(R.id.search_content)).setText("night bak");
        assertTrue(Backend.waitFor(() -> Backend.textView(search.findViewById(R.id.lv_suggest), "night baker") != null));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void searchTalentsByKeyword() throws ReflectiveOperationException {
        applicant("13900000208", "郑秀", position("设计师", 1));
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000208") + "\",\"position\":\"视觉设计\",\"workYears\":3}");
        // Seekers of the same keyword with the degrees (degree.txt ids) 本科 (hers), 大专 and 硕士.
        Backend.post(com.cytavo.official.protocol.ApiUrls.SAVE_EDUCATION, "{\"_t\":\"" + Backend.tokenOf("13900000208")
                + "\",\"schoolName\":\"华北电力大学\",\"major\":102,\"degree\":4}");
        String[][] others = {{"13900005901", "周专", "3"}, {"13900005902", "吴硕", "5"}};
        for (String[] o : others) {
            Backend.newUser(o[0], 1);
            String me = "{\"_t\":\"" + Backend.tokenOf(o[0]) + "\",";
            Backend.post("/u/EDIT_RESUME_BASIC", me + "\"name\":\"" + o[1] + "\",\"position\":\"视觉设计\"}");
            Backend.post(com.cytavo.official.protocol.ApiUrls.SAVE_EDUCATION, me + "\"schoolName\":\"华北电力大学\",\"major\":102,\"degree\":" + o[2] + "}");
        }
        // On the 人才 tab, 学历 本科 leaves her of the three, and its 不限 clears the filter: every talent is listed again.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "人才");
        RecyclerView talents = main.findViewById(R.id.rv_talents);
        for (String degree : new String[]{"本科", "不限"}) {
            RecruiterPositionsJobsTest.answered();
            main.findViewById(R.id.tv_talents_edu).performClick();
            WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), degree);
            assertTrue(degree, Backend.waitFor(() -> Backend.textView(talents, "郑秀") != null
                    && (Backend.textView(talents, "周专") != null) == degree.equals("不限") && (Backend.textView(talents, "吴硕") != null) == degree.equals("不限")));
        }
        Activity search = search(searchFrom(main), "视觉设计");
        assertTrue(Backend.waitFor(() -> listed(search, "郑秀") && listed(search, "周专") && listed(search, "吴硕")
                && Backend.shows(search, "· 视觉设计")));
        assertTrue(!Backend.shows(search, "null"));
        // Its 学历 picker's 本科 (the degree itself, not "at least") leaves her alone of the keyword's rows.
        search.findViewById(R.id.layout_04).performClick();
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), "本科");
        ShadowDialog.getLatestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        assertTrue(Backend.waitFor(() -> listed(search, "郑秀") && !listed(search, "周专") && !listed(search, "吴硕")));
        // On a phone her row, the result, shows whole in the window, its 聊一聊 too (the hidden status views take no room).
        View row = Backend.row(search.findViewById(R.id.listview), "郑秀");
        assertTrue(whole(row) && whole(Backend.textView(row, "聊一聊")));
        // Its info line reads her work years and degree apart, a divider between them.
        assertTrue(apart(row.findViewById(R.id.hdv_info), "3-5年", "本科"));
        // Typing part of her position suggests it; a search by part of her school finds her.
        ((EditText) search.findViewById(R.id.search_content)).setText("视觉");
        assertTrue(Backend.waitFor(() -> Backend.textView(search.findViewById(R.id.lv_suggest), "视觉设计") != null));
        Activity bySchool = search(searchFrom(main), "电力大学");
        assertTrue(Backend.waitFor(() -> listed(bySchool, "郑秀")));
        // The older main screen's 人才搜索 tab shows the searched word among its hot words.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivityB.class).putExtra("mIndex", 2);
        MainActivityB old = Robolectric.buildActivity(MainActivityB.class, tab).setup().get();
        assertTrue(Backend.waitFor(() -> Backend.textView(old.findViewById(R.id.tagview), "视觉设计") != null));
        // Its 搜索历史 lists the searched words one under another, not run together on one line.
        ViewGroup tabHistory = old.findViewById(R.id.ll_search_history);
        assertTrue(Backend.waitFor(() -> tabHistory.getChildCount() >= 2));
        for (int i = 1; i < tabHistory.getChildCount(); i++) {
            assertTrue(Backend.inWindow(tabHistory.getChildAt(i)) && tabHistory.getChildAt(i).getTop() >= tabHistory.getChildAt(i - 1).getBottom());
        }
        // The search screen's history: each word has the delete icon beside it, and tapping the icon drops the word.
        Activity again = searchFrom(main);
        ListView history = again.findViewById(R.id.lv_history);
        assertTrue(Backend.waitFor(() -> Backend.textView(history, "电力大学") != null));
        TextView word = Backend.textView(history, "电力大学");
        ImageView delete = ((View) word.getParent()).findViewById(R.id.iv_delete);
        int[] w = new int[2], d = new int[2];
        word.getLocationInWindow(w);
        delete.getLocationInWindow(d);
        assertTrue(delete.getDrawable() != null && Backend.inWindow(word) && Backend.inWindow(delete)
                && d[0] >= w[0] + word.getWidth() && d[1] < w[1] + word.getHeight() && w[1] < d[1] + delete.getHeight());
        delete.performClick();
        assertTrue(Backend.waitFor(() -> Backend.textView(history, "电力大学") == null && Backend.textView(history, "视觉设计") != null));
    }

    /** Whether all of the view lies in its window, nothing of it cut off. */
    static boolean whole(View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return Backend.inWindow(v) && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight();
    }

    /** Whether the line shows these texts in order, each apart from the one before it (not run together). */
    static boolean apart(ViewGroup line, String... texts) {
        boolean ok = line.getChildCount() == texts.length;
        for (int i = 0; ok && i < texts.length; i++) {
            View v = line.getChildAt(i);
            ok = texts[i].contentEquals(((TextView) v).getText()) && Backend.inWindow(v) && (i == 0 || v.getLeft() > line.getChildAt(i - 1).getRight());
        }
        return ok;
    }

    @Test
    public void searchTalentsAgainFromHistory() {
        applicant("13900000216", "冯远", position("插画师", 1));
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000216") + "\",\"position\":\"商业插画\"}");
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "人才");
        Activity first = search(searchFrom(main), "商业插画");
        assertTrue(Backend.waitFor(() -> listed(first, "冯远")));   // the search has been answered, and so kept
        Activity again = searchFrom(main);
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "商业插画")));
        applicant("13900000219", "罗兰", position("摄影师", 1));
        RecruiterPositionsJobsTest.itemClick(again, "商业插画");
        assertTrue(Backend.waitFor(() -> listed(again, "冯远")));
        assertFalse(listed(again, "罗兰"));
    }

    @Test
    public void markCandidateInterestedAfterThePayCheck() {
        applicant("13900000219", "杨光", position("算法工程师", 1));
        Activity candidates = meRow("候选人管理");
        click(candidates, "杨光", R.id.tv_follow);
        assertTrue(Backend.waitFor(() -> candidates("interest").contains("杨光")));
    }

    @Test
    public void markCandidateNotInterestedOnHerRow() {
        applicant("13900000202", "王芳", position("产品经理", 1));
        Activity candidates = meRow("候选人管理");
        assertTrue(Backend.waitFor(() -> listed(candidates, "王芳")));
        assertEquals("不感兴趣", ((TextView) rowView(candidates, "王芳", R.id.tv_unfollow)).getText().toString());
        click(candidates, "王芳", R.id.tv_unfollow);
        assertTrue(Backend.waitFor(() -> candidates("uninterest").contains("王芳")));
    }

    @Test
    public void inviteCandidateToOnSiteInterview() {
        applicant("13900000209", "陈晨", position("客户经理", 1));
        Activity candidates = meRow("候选人管理");
        click(candidates, "陈晨", R.id.tv_interview);
        assertTrue(ResumeJobsTest.pickInDialog("面试通知"));
        Activity invite = Backend.opened(candidates);
        assertEquals(InterviewInviteActivity.class, invite.getClass());
        fillOnSite(invite);
        invite.findViewById(R.id.tv_interview_send).performClick();
        assertTrue(Backend.waitFor(() -> candidates("interview").contains("陈晨")));
        Activity lists = meRow("候选人管理");
        assertTrue(Backend.post("/u/INTERVIEW_LIST_URL", "{\"_t\":\"" + Backend.tokenOf("13900000209") + "\"}").contains("客户经理"));
        // His row on the 面试 page reads 等待确认; once he accepts on his 反馈 detail, 确认面试.
        assertEquals("等待确认", interviewRow(lists, "陈晨"));
        String hr = com.cytavo.official.CytavoApp.userToken;
        com.cytavo.official.CytavoApp.userToken = Backend.tokenOf("13900000209");
        Activity feedback = FindJobsJobsTest.open(com.cytavo.official.ui.ListApplyFeedBackNotificationUI.class, new Intent());
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) feedback.findViewById(R.id.attention_company_lv)).getRefreshableView();
        assertTrue(Backend.waitFor(() -> FindJobsJobsTest.shows(feedback, "面试邀请")));
        View invitation = Backend.row(rows, "面试邀请");
        rows.performItemClick(invitation, rows.getPositionForView(invitation), 0);
        Activity detail = Backend.opened(feedback);
        assertTrue(Backend.waitFor(() -> detail.findViewById(R.id.inventbt).isShown()));
        detail.findViewById(R.id.inventbt).performClick();
        assertTrue(Backend.waitFor(() -> detail.findViewById(R.id.hasinventLayout).isShown()));
        com.cytavo.official.CytavoApp.userToken = hr;
        assertEquals("确认面试", interviewRow(meRow("候选人管理"), "陈晨"));
    }

    @Test
    public void inviteCandidateToVideoInterview() {
        String jid = position("视频剪辑师", 1);
        String seeker = applicant("13900000211", "高远", jid);
        Activity invite = Robolectric.buildActivity(InterviewInviteActivity.class, invitation(seeker, jid, true)).setup().get();
        assertTrue(Backend.waitFor(() -> String.valueOf(((TextView) invite.findViewById(R.id.tv_interview_desc)).getText())
                .contains("视频剪辑师")));
        invite.findViewById(R.id.ll_interview_date).performClick();
        pickSecond();
        invite.findViewById(R.id.ll_interview_time).performClick();
        pickSecond();
        ((EditText) invite.findViewById(R.id.et_interviewer_name)).setText("何主管");
        ((EditText) invite.findViewById(R.id.et_interviewer_phone)).setText("13800002222");
        invite.findViewById(R.id.tv_interview_send).performClick();
        assertTrue(Backend.waitFor(() -> candidates("interview").contains("高远")));
    }

    @Test
    public void unlockTalentForInterviewNeedsPaymentThatStaysUnpaid() {
        String jid = position("财务专员", 1);
        String talent = Backend.newUser("13900000212", 1);
        Activity invite = Robolectric.buildActivity(InterviewInviteActivity.class, invitation(talent, jid, false)).setup().get();
        fillOnSite(invite);
        invite.findViewById(R.id.tv_interview_send).performClick();
        Dialog[] pay = new Dialog[1];
        assertTrue(Backend.waitFor(() -> (pay[0] = ShadowDialog.getLatestDialog()) instanceof DjPayWidgetDialog));
        // 确认支付 is tapped only as a user can: enabled.
        assertTrue(pay[0].findViewById(R.id.rl_pay).isEnabled());
        pay[0].findViewById(R.id.rl_pay).performClick();
        assertTrue(Backend.waitFor(() -> Backend.post("/api/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}")
                .contains("\"payStatus\":\"0\"")));
        Backend.waitFor(() -> !pay[0].isShowing());
        assertTrue(!candidates("interview").contains(talent));
        assertEquals(-1, Backend.post("/u/INTERVIEW_LIST_URL", "{\"_t\":\"" + Backend.tokenOf("13900000212") + "\"}")
                .indexOf("财务专员"));
    }

    @Test
    public void filterCandidatesAutomaticallyByCity() {
        position("北京销售顾问", 1);
        Activity candidates = meRow("候选人管理");
        candidates.findViewById(R.id.tv_auto_filter).performClick();
        Backend.waitFor(() -> true);
        Activity jobs = Backend.tap(candidates, fragment(((android.support.v4.app.FragmentActivity) candidates)
                .getSupportFragmentManager(), AutoFilterCandidateListFragment.class).getView().findViewById(R.id.ll_top_tips));
        // Its job list shows no network error while its reply is out.
        assertFalse(Backend.shows(jobs, "网络罢工"));
        assertTrue(Backend.waitFor(() -> Backend.shows(jobs, "面议 | 北京 | 1-3年")));
        RecruiterPositionsJobsTest.itemClick(jobs, "北京销售顾问");
        Activity set = Robolectric.buildActivity(AutoFilterSetActivity.class,
                shadowOf(jobs).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Backend.waitFor(() -> "北京销售顾问".equals(String.valueOf(((TextView) set.findViewById(R.id.tv_position_name)).getText()))));
        assertTrue(Backend.shows(set, "面议 | 北京 | 1-3年"));
        for (int check : new int[]{R.id.slb_city, R.id.slb_degree, R.id.slb_work_year}) set.findViewById(check).performClick();
        set.findViewById(R.id.title_right_text).performClick();
        RecruiterPositionsJobsTest.latestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(Backend.waitFor(set::isFinishing));
        String jid = String.valueOf(jobSeqOf("北京销售顾问"));
        applicant("13900000213", "沪上客", jid);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000213") + "\",\"cityName\":\"上海\"}");
        applicant("13900000214", "京城人", jid);
        // 京西客's résumé names the city she lives in by its new_city.txt id, 101 (北京): she stays with 京城人.
        applicant("13900000221", "京西客", jid);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000221") + "\",\"liveCity\":101}");
        assertTrue(candidates("filter").contains("沪上客") && !candidates("filter").contains("京城人"));
        assertTrue(candidates("all").contains("京城人") && !candidates("all").contains("沪上客"));
        assertTrue(candidates("all").contains("京西客") && !candidates("filter").contains("京西客"));
        // The 本科 / 1-3年 job's 自动过滤 list holds a 大专 applicant of 1-3年 and a 本科 应届生 (their résumés' degrees and
        // work_exp.txt years).
        String[][] others = {{"13900005931", "专科的甲", "3", "2"}, {"13900005932", "应届的乙", "4", "1"}};
        for (String[] o : others) {
            applicant(o[0], o[1], jid);
            Backend.post(com.cytavo.official.protocol.ApiUrls.SAVE_EDUCATION, "{\"_t\":\"" + Backend.tokenOf(o[0]) + "\",\"schoolName\":\"华北电力大学\",\"degree\":" + o[2] + "}");
            Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf(o[0]) + "\",\"workYears\":" + o[3] + "}");
        }
        Activity again = meRow("候选人管理");
        again.findViewById(R.id.tv_auto_filter).performClick();
        assertTrue(Backend.waitFor(() -> shownRow(again, "专科的甲") && shownRow(again, "应届的乙")));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void seeJobSeekersIFollow() {
        String uid = applicant("13900000215", "许诺", position("人事专员", 1));
        followLatestApplicant();
        Activity followed = Robolectric.buildActivity(AttentionEeListActivity.class).setup().get();
        RecyclerView list = followed.findViewById(R.id.rv_attention_ee_list);
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals("许诺", ((AttentionEeListAdapter) list.getAdapter()).getItem(0).getName());
        // Her row opens her résumé page.
        Activity page = Backend.tap(followed, list.getChildAt(0));
        assertTrue(page.getIntent().getStringExtra("url").endsWith("talent/resume/" + uid));
        // One followed later shows once the list is pulled down.
        applicant("13900000220", "秦岚", position("招聘专员", 1));
        followLatestApplicant();
        pullDown(followed, list);
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    /** Once the one followed is marked 不合适, the list pulled down shows its empty view in place of her row. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void followedListPulledDownAfterTheLastUnfollow() {
        applicant("13900000231", "罗敏", position("行政专员", 1));
        followLatestApplicant();
        Activity followed = Robolectric.buildActivity(AttentionEeListActivity.class).setup().get();
        RecyclerView list = followed.findViewById(R.id.rv_attention_ee_list);
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        String encryptedId = Backend.post("/api/business/recruit/apply/list", "{\"_t\":\"" + Backend.token
                + "\",\"pageType\":\"interest\"}").replaceAll("(?s).*\"encryptedId\":\"(\\d+)\".*", "$1");
        Backend.post("/api/business/recruit/apply/ajax/uninterest", "{\"_t\":\"" + Backend.token + "\",\"encryptedId\":\"" + encryptedId + "\"}");
        pullDown(followed, list);
        assertTrue(Backend.waitFor(() -> followed.findViewById(R.id.tv_empty_common_reload) != null
                && followed.findViewById(R.id.tv_empty_common_reload).isShown()));
    }

    /** Marks the latest applicant of my positions as interesting, which follows them. */
    static void followLatestApplicant() {
        String encryptedId = Backend.post("/api/business/recruit/apply/list", "{\"_t\":\"" + Backend.token
                + "\",\"pageType\":\"all\"}").replaceAll("(?s).*\"encryptedId\":\"(\\d+)\".*", "$1");
        Backend.post("/api/business/recruit/apply/ajax/interest", "{\"_t\":\"" + Backend.token + "\",\"encryptedId\":\""
                + encryptedId + "\"}");
    }

    /** A finger's drag of 450 px down the screen from just under the view's top, as a pull to refresh. */
    static void pullDown(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
        View window = activity.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + 45 * i, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y + 450, 0));
    }

    @Test
    public void inviteWithIncompleteFormShowsError() {
        String jid = position("行政助理", 1);
        Activity invite = Robolectric.buildActivity(InterviewInviteActivity.class,
                invitation(applicant("13900000210", "林一", jid), jid, false)).setup().get();
        Backend.waitFor(() -> true);
        ((EditText) invite.findViewById(R.id.et_interviewer_name)).setText("");
        invite.findViewById(R.id.tv_interview_send).performClick();
        assertEquals("抱歉,信息填写不完整", ShadowToast.getTextOfLatestToast());
        assertTrue(!candidates("interview").contains("林一"));
    }

    // ------------------------------------------------------------------ helpers

    /** The screen's fragment of that type, among its fragments and theirs. */
    static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentManager fm, Class<?> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            android.support.v4.app.Fragment found = type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the list the screen shows (a hidden tab's is not read) has a row whose name reads so. */
    static boolean shownRow(Activity activity, String name) {
        for (ListView lv : RecruiterPositionsJobsTest.all(activity.getWindow().getDecorView(), ListView.class)) {
            for (int i = 0; lv.isShown() && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                TextView text = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name);
                if (text != null && name.equals(String.valueOf(text.getText()))) return true;
            }
        }
        return false;
    }

    /** The answer his row on 候选人管理's 面试 page reads (nothing while hidden). */
    static String interviewRow(Activity candidates, String name) {
        candidates.findViewById(R.id.tv_interview).performClick();
        assertTrue(Backend.waitFor(() -> shownRow(candidates, name)));
        TextView status = (TextView) rowView(candidates, name, R.id.tv_position_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** The id of the recruiter's released position of that name. */
    static String jobSeqOf(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"name\":\"" + name + "\"[^}]*?\"jid\":\"(\\d+)\"")
                .matcher(RecruiterPositionsJobsTest.myPositions(1));
        assertTrue(m.find());
        return m.group(1);
    }

    /** The extras the candidate list puts when it opens an interview invitation for an applicant. */
    static Intent invitation(String seekerUid, String jid, boolean video) {
        return new Intent().putExtra("uid", Integer.parseInt(seekerUid)).putExtra("jobseq", Integer.parseInt(jid))
                .putExtra("isVideo", video).putExtra("kind", 1).putExtra("from", 1);
    }

    /** Fills the on-site invitation: address through the address screen, tomorrow's second time, interviewer. */
    static void fillOnSite(Activity invite) {
        Backend.waitFor(() -> true);
        invite.findViewById(R.id.ll_interview_address).performClick();
        RecruiterPositionsJobsTest.returnFrom(invite, EditPositionAddrActivity.class, a -> {
            ((TextView) a.findViewById(R.id.tv_position_city)).setText("北京");
            ((EditText) a.findViewById(R.id.auto_complete_tv)).setText("朝阳区建国路88号");
        });
        invite.findViewById(R.id.ll_interview_date).performClick();
        pickSecond();
        invite.findViewById(R.id.ll_interview_time).performClick();
        pickSecond();
        ((EditText) invite.findViewById(R.id.et_interviewer_name)).setText("刘经理");
        ((EditText) invite.findViewById(R.id.et_interviewer_phone)).setText("13800001111");
    }

    /** Picks the second entry of the open picker (tomorrow, or the second time of the day) and confirms. */
    static void pickSecond() {
        Dialog d = RecruiterPositionsJobsTest.latestDialog();
        ((NumberPicker) d.findViewById(R.id.np_custom)).setValue(1);
        d.findViewById(R.id.tv_ok).performClick();
        Backend.waitFor(() -> true);
    }

    /** Taps the 人才 tab's search button (it acts once the tab's list has answered, as its user sees) and opens the search. */
    static Activity searchFrom(MainActivity main) {
        View button = main.findViewById(R.id.iv_talent_container_search);
        assertTrue(Backend.waitFor(() -> {
            button.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        return Backend.opened(main);
    }

    /** Searches for the keyword on the recruiter's search screen. */
    static Activity search(Activity search, String keyword) {
        Backend.waitFor(() -> true);
        EditText box = search.findViewById(R.id.search_content);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /**
     * A job seeker with a name on the résumé who applies to the position through the route the job
     * page posts to; returns the seeker's user id.
     */
    static String applicant(String account, String name, String jid) {
        String uid = Backend.newUser(account, 1);
        String token = Backend.tokenOf(account);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + token + "\",\"name\":\"" + name + "\"}");
        Backend.post("/b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + token + "\",\"jid\":\"" + jid + "\"}");
        return uid;
    }

    /** The recruiter's candidates of one page type (all, interest, uninterest, interview) as the lists load them. */
    static String candidates(String pageType) {
        return Backend.post("/api/business/recruit/apply/list", "{\"_t\":\"" + Backend.token + "\",\"pageType\":\""
                + pageType + "\"}");
    }
}
