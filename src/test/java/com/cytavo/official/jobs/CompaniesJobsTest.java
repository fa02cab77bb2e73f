package com.cytavo.official.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytavo.official.chat.R;
import com.cytavo.official.testing.Backend;
import android.widget.EditText;

import com.cytavo.official.ui.AttentionCorpActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPingListUI;
import com.cytavo.official.ui.DissCUI;
import com.cytavo.official.ui.DissListByTopicIdUI;
import com.cytavo.official.ui.HotRecruitCompanyActivity;
import com.cytavo.official.ui.PubCorpReviewCUI;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Companies and campus recruiting, as a job seeker runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class, qualifiers = "w480dp-h4000dp")
public class CompaniesJobsTest {

    private static int accounts = 0;

    /** A recruiter who names a company in the profile; returns the company id (the recruiter's uid). */
    private static String company(String name) {
        return company(name, "");
    }

    private static String company(String name, String more) {
        String phone = "1370000" + String.format("%04d", ++accounts);
        String id = Backend.newUser(phone, 2);
        Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + Backend.tokenOf(phone) + "\",\"corpName\":\"" + name + "\"" + more + "}");
        return id;
    }

    private static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Long) i.putExtra((String) extras[k], (Long) v);
            else if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else i.putExtra((String) extras[k], String.valueOf(v));
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean waitShows(Activity a, String text) {
        if (Backend.waitFor(() -> Backend.shows(a, text))) return true;
        java.util.List<String> all = new java.util.ArrayList<>();
        dump(a.getWindow().getDecorView(), all);
        System.out.println("H8DUMP " + a.getClass().getSimpleName() + ": " + all);
        return false;
    }

    private static void dump(View v, java.util.List<String> out) {
        if (v instanceof android.widget.AbsListView) out.add("LV n=" + ((android.widget.AbsListView) v).getCount() + " c=" + ((android.view.ViewGroup) v).getChildCount() + " h=" + v.getHeight() + " shown=" + v.isShown());
        if (v instanceof android.widget.TextView) out.add((v.isShown() ? "" : "~") + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void companyHomePageFollowAndMyFollowedCompanies() {
        String corp = company("Acme Robotics");
        CompanyIndexUI home = open(CompanyIndexUI.class, "corpId", Long.parseLong(corp));
        assertTrue(waitShows(home, "Acme Robotics"));
        click(home, R.id.company_follow_btn);
        assertTrue(waitShows(home, "已关注"));
        assertTrue(waitShows(open(AttentionCorpActivity.class), "Acme Robotics"));
        click(home, R.id.company_follow_btn);
        assertTrue(Backend.waitFor(() -> !Backend.shows(home, "已关注")));
        assertTrue(Backend.waitFor(() -> Backend.post("/b/CORP_API/FOLLOWED_CORP_LIST_PATH",
                "{\"_t\":\"" + Backend.token + "\"}").equals("[]")));
    }

    private static boolean shown(Activity a, int id) {
        return Backend.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void joinAndLeaveTalentPool() {
        String corp = company("Talent Works", ",\"isCorpOpenTalentLib\":\"1\"");
        CompanyIndexUI home = open(CompanyIndexUI.class, "corpId", Long.parseLong(corp));
        assertTrue(shown(home, R.id.btn_pub));
        click(home, R.id.btn_pub);
        assertTrue(shown(home, R.id.btn_pub1));
        click(home, R.id.btn_pub1);
        assertTrue(shown(home, R.id.btn_pub));
    }

    @Test
    public void browseHotCompanies() {
        company("Hot Recruiting Co");
        assertTrue(waitShows(open(HotRecruitCompanyActivity.class), "Hot Recruiting Co"));
    }

    @Test
    public void writeAndReadCompanyReviews() {
        String corp = company("Review Corp");
        PubCorpReviewCUI pub = open(PubCorpReviewCUI.class, "corpId", Long.parseLong(corp),
                PubCorpReviewCUI.KEY_CORP_NAME, "Review Corp");
        View stars = pub.findViewById(R.id.ratingbar);
        click(pub, R.id.tv_pub_review_submit);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).length() > 0);
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        type(pub, R.id.layout_feedback_content, "A friendly team with clear goals and fair pay for everyone.");
        click(pub, R.id.tv_pub_review_submit);
        assertTrue(Backend.waitFor(pub::isFinishing));
        DianPingListUI list = open(DianPingListUI.class, "corpId", Long.parseLong(corp), "corpname", "Review Corp");
        assertTrue(waitShows(list, "A friendly team with clear goals"));
    }

    @Test
    public void startAndReadDiscussionTopics() {
        String corp = company("Topic Corp");
        DissCUI pub = open(DissCUI.class, "corpId", Long.parseLong(corp));
        type(pub, R.id.layout_feedback_title, "Overtime at Topic Corp?");
        type(pub, R.id.layout_feedback_content, "How often do teams work late in the evening here?");
        click(pub, R.id.submit_bt);
        assertTrue(Backend.waitFor(pub::isFinishing));
        assertTrue(waitShows(open(DissListByTopicIdUI.class, "corpId", Long.parseLong(corp)), "Overtime at Topic Corp?"));
    }
}
