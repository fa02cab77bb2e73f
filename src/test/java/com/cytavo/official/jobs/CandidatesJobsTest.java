package com.cytavo.official.jobs;

import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.click;
import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.listed;
import static com.cytavo.official.jobs.RecruiterPositionsJobsTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateActivity;
import com.cytavo.official.chat.candidate.activity.PositionCandidateListActivity;
import com.cytavo.official.chat.position.activity.PositionManagerActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Candidates and talents (issue 17): applications by status, marking, contact, interviews, searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Recruiter.class)
public class CandidatesJobsTest {

    @After
    public void finishRequests() throws ReflectiveOperationException {
        new RecruiterPositionsJobsTest().finishRequests();
    }

    @Test
    public void reviewReceivedApplications() {
        String jid = position("Java开发工程师", 1);
        applicant("13900000201", "李明", jid);
        Activity candidates = Robolectric.buildActivity(CandidateActivity.class).setup().get();
        assertTrue(Backend.waitFor(() -> listed(candidates, "李明")));
    }

    @Test
    public void markCandidateNotSuitable() {
        String jid = position("产品经理", 1);
        applicant("13900000202", "王芳", jid);
        Activity candidates = Robolectric.buildActivity(CandidateActivity.class).setup().get();
        click(candidates, "王芳", R.id.tv_unfit);
        assertTrue(Backend.waitFor(() -> candidates("uninterest").contains("王芳")));
        assertTrue(!candidates("all").contains("王芳"));
    }

    @Test
    public void reviewApplicationsOfOnePosition() {
        String jid = position("测试开发工程师", 1);
        applicant("13900000203", "赵强", jid);
        applicant("13900000204", "孙丽", position("销售代表", 1));
        Activity manager = Robolectric.buildActivity(PositionManagerActivity.class).setup().get();
        click(manager, "测试开发工程师", R.id.rl_candidate);
        Intent open = shadowOf(manager).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PositionCandidateListActivity.class, open).setup().get();
        boolean ok = Backend.waitFor(() -> listed(list, "赵强"));
        System.out.println("DBG " + open.getExtras() + " " + Backend.post("/api/business/recruit/apply/list", "{\"_t\":\"" + Backend.token + "\",\"pageType\":\"all\",\"jobSeq\":" + jid + "}").substring(0, 300));
        for (android.widget.ListView lv : RecruiterPositionsJobsTest.all(list.getWindow().getDecorView(), android.widget.ListView.class)) System.out.println("DBG LV " + lv.getAdapter().getCount() + " " + (lv.getAdapter().getCount() > 0 ? lv.getAdapter().getItem(0) : null));
        assertTrue(ok);
        assertTrue(!listed(list, "孙丽"));
    }

    @Test
    public void viewCandidateResumeAndMarkNotSuitable() {
        applicant("13900000205", "周杰", position("数据工程师", 1));
        Activity candidates = Robolectric.buildActivity(CandidateActivity.class).setup().get();
        click(candidates, "周杰", R.id.rl_center_content);
        Intent open = shadowOf(candidates).getNextStartedActivity();
        assertEquals(TalentInfoWebViewActivity.class.getName(), open.getComponent().getClassName());
        Activity resume = Robolectric.buildActivity(TalentInfoWebViewActivity.class, open).setup().get();
        resume.findViewById(R.id.btn_not_suitable).performClick();
        assertTrue(Backend.waitFor(() -> !resume.findViewById(R.id.btn_not_suitable).isEnabled()));
        assertTrue(candidates("uninterest").contains("周杰"));
    }

    // ------------------------------------------------------------------ helpers

    /** A job seeker with a name on the résumé who applies to the position through the route the job page posts to. */
    static String applicant(String account, String name, String jid) {
        Backend.newUser(account, 1);
        String token = Backend.tokenOf(account);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + token + "\",\"name\":\"" + name + "\"}");
        Backend.post("/b/APPLY_HOST/APPLY_JOB", "{\"_t\":\"" + token + "\",\"jid\":\"" + jid + "\"}");
        return token;
    }

    /** The recruiter's candidates of one page type (all, interest, uninterest, interview) as the lists load them. */
    static String candidates(String pageType) {
        return Backend.post("/api/business/recruit/apply/list", "{\"_t\":\"" + Backend.token + "\",\"pageType\":\""
                + pageType + "\"}");
    }
}
