package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.JobFieldSecretNewsBaseDataBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.testing.Backend;
import android.widget.EditText;

import com.cytavo.official.ui.AttentionCorpActivity;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.CareerTalkFilterUI;
import com.cytavo.official.ui.CareerTalkRegistrationUI;
import com.cytavo.official.ui.CampusSameSchoolUI;
import com.cytavo.official.ui.CompanyStrategyActivity;
import com.cytavo.official.ui.StrategyDetailsUI;
import com.cytavo.official.ui.PubQuizUI;
import com.cytavo.official.ui.SchoolListUI;
import com.cytavo.official.ui.SchoolPageActivity;
import com.cytavo.official.ui.OnlineApplyJobsActivity;
import com.cytavo.official.ui.ProjectfilterUI;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.fragments.CustomSubcribedFragment;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.CustomSubcribedActivity;
import com.cytavo.official.ui.CompanyListActivity;
import com.cytavo.official.ui.CurEmployeeActivity;
import com.cytavo.official.ui.PreEmployeeActivity;
import com.cytavo.official.ui.EeSearchActivity;
import com.cytavo.official.ui.MianJinListUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.DianPingListUI;
import com.cytavo.official.ui.PraisesActivity;
import com.cytavo.official.ui.DissCUI;
import com.cytavo.official.ui.DissListByTopicIdUI;
import com.cytavo.official.ui.DissListCommentsUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.HotRecruitCompanyActivity;
import com.cytavo.official.ui.JobFieldSecretNewsActivity;
import com.cytavo.official.ui.PubCorpReviewCUI;
import com.cytavo.official.ui.PubSecretNewsActivity;

import org.robolectric.shadows.ShadowDialog;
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
    private static final java.util.Map<String, String> recruiterTokens = new java.util.HashMap<>();

    /** A recruiter who names a company in the profile; returns the company id (the recruiter's uid). */
    private static String company(String name) {
        return company(name, "");
    }

    private static String company(String name, String more) {
        String phone = "1370000" + String.format("%04d", ++accounts);
        String id = Backend.newUser(phone, 2);
        recruiterTokens.put(id, Backend.tokenOf(phone));
        Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + recruiterTokens.get(id) + "\",\"corpName\":\"" + name + "\"" + more + "}");
        return id;
    }

    private static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Long) i.putExtra((String) extras[k], (Long) v);
            else if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else if (v instanceof Float) i.putExtra((String) extras[k], (Float) v);
            else i.putExtra((String) extras[k], String.valueOf(v));
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean waitShows(Activity a, String text) {
        return Backend.waitFor(() -> Backend.shows(a, text));
    }

    /** Waits until the comment sent from the input shows on the screen outside the input, which may still hold it. */
    private static boolean commentShows(Activity a, int input, String text) {
        return Backend.waitFor(() -> shownOutside(a.getWindow().getDecorView(), a.findViewById(input), text));
    }

    private static boolean shownOutside(View v, View input, String text) {
        if (v != input && v instanceof android.widget.TextView && v.isShown()
                && String.valueOf(((android.widget.TextView) v).getText()).contains(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shownOutside(((android.view.ViewGroup) v).getChildAt(i), input, text)) return true;
        return false;
    }

    /** Whether a company list of the screen holds the company (rows past the screen included). */
    private static boolean listsCompany(Activity a, String name) {
        return Backend.waitFor(() -> holds(a.getWindow().getDecorView(), name));
    }

    private static android.widget.AbsListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.AbsListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.AbsListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    private static boolean holds(View v, String name) {
        if (v instanceof android.widget.AdapterView) {
            android.widget.Adapter ad = ((android.widget.AdapterView<?>) v).getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++)
                if (ad.getItem(i) instanceof com.cytavo.official.bean.SearchCompanyBean
                        && name.equals(((com.cytavo.official.bean.SearchCompanyBean) ad.getItem(i)).getCorpName())) return true;
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (holds(((android.view.ViewGroup) v).getChildAt(i), name)) return true;
        return false;
    }

    @Test
    public void companyHomePageShareFollowAndMyFollowedCompanies() throws ReflectiveOperationException {
        String corp = company("Acme Robotics", ",\"cityName\":\"深圳\",\"scaleName\":\"500-999人\"");
        for (String job : new String[]{"\"name\":\"Acme Engineer\",\"fullTimeSalaryStart\":12,\"fullTimeSalaryEnd\":14",
                "\"name\":\"Acme Intern\",\"kind\":3,\"internshipSalary\":160,\"internshipSalaryUnit\":2"})
            Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + recruiterTokens.get(corp) + "\"," + job + "}");
        Activity home = home(Backend.fromStart(), "Acme Robotics");
        assertTrue(home instanceof CompanyIndexUI && waitShows(home, "500-999人"));
        RecruiterPositionsJobsTest.answered(); // the page's company is in, which the share sheet reads (its 公司介绍 tab, which reads the scale too, may answer first)
        click(home, R.id.ll_title_right);
        android.app.Dialog share = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.ll_share_url) != null).findFirst().get();
        share.findViewById(R.id.ll_share_url).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) home.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()).endsWith("corp/" + corp));
        click(home, R.id.company_follow_btn);
        assertTrue(waitShows(home, "已关注"));
        assertTrue(waitShows(open(AttentionCorpActivity.class), "Acme Robotics"));
        click(home, R.id.company_follow_btn);
        assertTrue(Backend.waitFor(() -> !Backend.shows(home, "已关注")));
        assertTrue(Backend.waitFor(() -> Backend.post("/b/CORP_API/FOLLOWED_CORP_LIST_PATH",
                "{\"_t\":\"" + Backend.token + "\"}").equals("[]")));
        // Its 职位 tab: each job's row reads its pay.
        ((View) Backend.textView(home.findViewById(R.id.id_stickynavlayout_indicator), "职位").getParent()).performClick();
        assertTrue(waitShows(home, "Acme Intern"));
        for (String[] job : new String[][]{{"Acme Engineer", "12K-20K"}, {"Acme Intern", "160元/天"}})
            assertEquals(job[1], String.valueOf(((android.widget.TextView) ((View) Backend.textView(home.getWindow().getDecorView(), job[0])
                    .getParent()).findViewById(R.id.salary)).getText()));
    }

    private static boolean shown(Activity a, int id) {
        return Backend.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The company's home page, opened from the subscriptions tab's company list. */
    private static Activity home(com.cytavo.official.chat.main.MainActivity main, String name) {
        Backend.tab(main, "订阅");
        Backend.waitFor(() -> main.findViewById(R.id.vp_subscribes) != null);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_subscribes)).setCurrentItem(1);
        android.view.ViewGroup rows = main.findViewById(R.id.rv_subscribe_companies);
        assertTrue(Backend.waitFor(() -> ((android.support.v7.widget.RecyclerView) rows).getAdapter().getItemCount() > 0));
        return Backend.tap(main, Backend.row(rows, name));
    }

    /** A recruiter who names no company opens 任职公司 on the Me tab: the header reads as a company's with no details. */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void workplaceOfARecruiterWithNoCompany() {
        com.cytavo.official.chat.main.MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        Activity home = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "任职公司"));
        assertTrue(home instanceof CompanyIndexUI && Backend.waitFor(() -> home.findViewById(R.id.stickynav_layout).isShown()));
        org.junit.Assert.assertEquals("", ((android.widget.TextView) home.findViewById(R.id.company_info)).getText().toString());
    }

    /** The company's home page joins and leaves its talent pool. */
    @Test
    public void joinAndLeaveTalentPool() {
        company("Talent Works", ",\"isCorpOpenTalentLib\":\"1\"");
        Activity home = home(Backend.fromStart(), "Talent Works");
        assertTrue(shown(home, R.id.btn_pub));
        click(home, R.id.btn_pub);
        assertTrue(shown(home, R.id.btn_pub1));
        assertTrue(Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Backend.textView(d.getWindow().getDecorView(), "已加入此公司人才库") != null)));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()) && Backend.shows(home, "Talent Works"));
        assertTrue(!ShadowToast.showedToast(home.getString(R.string.network_null)));
        click(home, R.id.btn_pub1);
        assertTrue(shown(home, R.id.btn_pub));
    }

    /** Companies made on the company form: each name with its industry id, nature id and address. */
    private static void formCompanies(String[][] made) {
        for (String[] c : made) Backend.post("api/auth/createcorp", "{\"_t\":\"" + recruiterTokens.get(company(c[0])) + "\",\"fullName\":\"" + c[0]
                + "\",\"industry\":" + c[1] + ",\"nature\":" + c[2] + ",\"address\":\"" + c[3] + "\"}");
    }

    @Test
    public void browseHotAndAllCompanies() {
        company("Hot Recruiting Co");
        // Companies made on the company form, each with its industry, nature and city.
        String[][] made = {{"Hangzhou Soft", "101", "2", "杭州西湖区文三路1号"}, {"Hangzhou Bank", "201", "1", "杭州上城区解放路2号"},
                {"Beijing Bank", "201", "1", "北京海淀区中关村3号"}, {"Shenzhen Shop", "102", "3", "深圳南山区科技园4号"}};
        formCompanies(made);
        for (int i = 0; i < 30; i++) company("Co " + i);
        Activity hot = open(HotRecruitCompanyActivity.class);
        assertTrue(listsCompany(hot, "Hot Recruiting Co"));
        // The filter row on screen, the list header's, reads its three words before a pick.
        View filters = findList(hot.getWindow().getDecorView()).getChildAt(1).findViewById(R.id.address_industry_type_ll);   // the second header's: the first's is hidden
        assertTrue(filters.isShown());
        String words = "";
        for (int id : new int[]{R.id.addressTextview, R.id.industryTextview, R.id.typeTextview}) words += ((android.widget.TextView) filters.findViewById(id)).getHint() + " ";
        assertEquals("公司所在地 所属行业 公司性质 ", words);
        // 公司所在地 浙江 › 杭州 lists the two 杭州 companies alone, each row reading its 行业|城市|性质; 所属行业 金融 › 银行 then leaves the bank.
        View d = hot.getWindow().getDecorView();
        filters.findViewById(R.id.ll_addressLayout).performClick();
        ResumeJobsTest.pick("浙江", "杭州");
        assertTrue(Backend.waitFor(() -> !holds(d, "Beijing Bank")) && holds(d, "Hangzhou Soft") && holds(d, "Hangzhou Bank")
                && !holds(d, "Shenzhen Shop") && !holds(d, "Hot Recruiting Co"));
        assertTrue(waitShows(hot, "软件开发|杭州|民营") && waitShows(hot, "银行|杭州|国企"));
        filters.findViewById(R.id.ll_industryLayout).performClick();
        ResumeJobsTest.pick("金融", "银行");
        assertTrue(Backend.waitFor(() -> !holds(d, "Hangzhou Soft")) && holds(d, "Hangzhou Bank"));
        Activity all = open(CompanyListActivity.class);
        assertTrue(listsCompany(all, "Hot Recruiting Co"));
        // 公司列表's 公司所在地 北京 › 海淀区 (a district of the company's city) lists the 北京 company alone.
        click(all, R.id.ll_addressLayout);
        ResumeJobsTest.pick("北京", "海淀区");
        assertTrue(Backend.waitFor(() -> !holds(all.getWindow().getDecorView(), "Hangzhou Soft")) && holds(all.getWindow().getDecorView(), "Beijing Bank")
                && !holds(all.getWindow().getDecorView(), "Hot Recruiting Co"));
        // A province (浙江) and a top-level industry (金融) take in their cities and industries.
        String list = Backend.post(com.cytavo.official.protocol.ApiUrls.HOST + com.cytavo.official.protocol.ApiUrls.SEARCH_COMPANY_LIST, "{\"city\":\"4\",\"industry\":\"2\"}");
        assertTrue(list.contains("Hangzhou Bank") && !list.contains("Beijing Bank") && !list.contains("Hangzhou Soft"));
        // 热门公司's rows follow two companies and unfollow one; opened again they read so, the followed one with its follower,
        // and 我的 › 收藏的公司 › 已关注 lists it, not the other.
        Activity rows = open(HotRecruitCompanyActivity.class);
        assertTrue(listsCompany(rows, "Shenzhen Shop"));
        for (String[] tap : new String[][]{{"Hangzhou Soft", "已关注"}, {"Shenzhen Shop", "已关注"}, {"Shenzhen Shop", "关注"}}) {
            followButton(rows, tap[0]).performClick();
            assertTrue(Backend.waitFor(() -> tap[1].contentEquals(followButton(rows, tap[0]).getText())));
        }
        Activity reopened = open(HotRecruitCompanyActivity.class);
        assertTrue(listsCompany(reopened, "Shenzhen Shop"));
        View soft = Backend.row(findList(reopened.getWindow().getDecorView()), "Hangzhou Soft");
        assertTrue("已关注".contentEquals(followButton(reopened, "Hangzhou Soft").getText()) && "关注".contentEquals(followButton(reopened, "Shenzhen Shop").getText())
                && soft.findViewById(R.id.interest_number).isShown() && "1".contentEquals(((android.widget.TextView) soft.findViewById(R.id.interest_number)).getText()));
        // 加载更多 under the first page (30) adds the companies it left out, each once.
        java.util.List<String> names = tappedMore(reopened, (android.widget.ListView) findList(reopened.getWindow().getDecorView()), R.id.company_name);
        assertEquals(names.size(), new java.util.HashSet<>(names).size());
        Activity followed = RecruiterPositionsJobsTest.meRow("收藏的公司");
        assertTrue(waitShows(followed, "Hangzhou Soft") && !Backend.shows(followed, "Shenzhen Shop"));
    }

    /** 公司列表 narrowed by 公司性质 to a nature no company has says it found none, not that the network failed. */
    @Test
    public void allCompaniesNarrowedToNoneSayNoneFound() {
        company("Listed Co");
        Activity all = open(CompanyListActivity.class);
        android.widget.ListView list = (android.widget.ListView) findList(all.getWindow().getDecorView());
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getFooterViewsCount() > 0));
        click(all, R.id.ll_companyTypeLayout);
        ResumeJobsTest.pick("事业单位");
        assertTrue(waitShows(all, "抱歉，没有找到符合条件的结果"));
        assertTrue(!Backend.shows(all, "网络不给力，请检查网络后重试"));
    }

    /**
     * 公司列表's 公司性质 picked while its 点击加载更多 is still loading lists the nature's first page alone, and 点击加载更多 then
     * brings its second page.
     */
    @Test
    public void allCompaniesNarrowedWhileLoadingMoreGoOnFromTheSecondPage() {
        java.util.List<String> made = new java.util.ArrayList<>();
        made.add(company("Plain Co"));
        for (int i = 0; i < 31; i++) {
            made.add(company("JV Co " + i));
            Backend.post("api/auth/createcorp", "{\"_t\":\"" + recruiterTokens.get(made.get(i + 1)) + "\",\"fullName\":\"JV Co " + i
                    + "\",\"industry\":101,\"nature\":4,\"address\":\"杭州西湖区文三路1号\"}");
        }
        try {
            Activity all = open(CompanyListActivity.class);
            android.widget.ListView list = (android.widget.ListView) findList(all.getWindow().getDecorView());
            assertTrue(Backend.waitFor(() -> list.getCount() > 30));
            click(all, R.id.ll_companyTypeLayout);
            Backend.row(list, "点击加载更多").findViewById(R.id.footer).performClick();
            ResumeJobsTest.pick("合资");
            assertTrue(Backend.waitFor(() -> texts(list, R.id.company_name).size() == 30
                    && texts(list, R.id.company_name).stream().allMatch(n -> n.startsWith("JV Co "))));
            Backend.row(list, "点击加载更多").findViewById(R.id.footer).performClick();
            assertTrue(Backend.waitFor(() -> texts(list, R.id.company_name).contains("JV Co 30")));
            assertEquals(31, new java.util.HashSet<>(texts(list, R.id.company_name)).size());
        } finally {
            // Their recruiters name no company again, so the other tests' lists start as before.
            for (String id : made) Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + recruiterTokens.get(id) + "\",\"corpName\":\"\"}");
        }
    }

    /**
     * Touches 点击加载更多 under the list's first page as a finger does and returns, once more rows came, the text each row
     * shows in the view of that id.
     */
    static java.util.List<String> tappedMore(Activity a, android.widget.ListView list, int id) {
        assertTrue(Backend.waitFor(() -> list.getCount() > 30));
        int before = list.getCount() - list.getFooterViewsCount();
        touch(a, Backend.row(list, "点击加载更多"));
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getFooterViewsCount() > before));
        return texts(list, id);
    }

    /** The text each row of the list shows in the view of that id. */
    private static java.util.List<String> texts(android.widget.ListView list, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) texts.add(String.valueOf(((android.widget.TextView) v).getText()));
        }
        return texts;
    }

    /** The 关注 button of the company's row. */
    private static android.widget.TextView followButton(Activity a, String name) {
        return Backend.row(findList(a.getWindow().getDecorView()), name).findViewById(R.id.bt_interist);
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void writeAndReadCompanyReviews() {
        String corp = company("Review Corp");
        PubCorpReviewCUI pub = open(PubCorpReviewCUI.class, "corpId", "");   // as the feed's 写点评 opens it
        // The form's company picker offers the companies whose name holds the typed word.
        click(pub, R.id.tv_review_crop);
        Intent pick = org.robolectric.Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        com.cytavo.official.ui.SearchCompanyActivity search = Robolectric.buildActivity(com.cytavo.official.ui.SearchCompanyActivity.class, pick).setup().get();
        type(search, R.id.search_content, "Review");
        android.widget.ListView offered = search.findViewById(R.id.suggest_listview);
        assertTrue(Backend.waitFor(() -> offered.getCount() > 0));
        View row = Backend.row(offered, "Review Corp");
        offered.performItemClick(row, offered.getPositionForView(row), 0);
        org.robolectric.Shadows.shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(search).getResultIntent());
        assertTrue(Backend.shows(pub, "Review Corp"));
        View stars = pub.findViewById(R.id.ratingbar);
        click(pub, R.id.tv_pub_review_submit);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).length() > 0);
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        type(pub, R.id.layout_feedback_content, "A friendly team with clear goals and fair pay for everyone.");
        click(pub, R.id.tv_pub_review_submit);
        assertTrue(Backend.waitFor(pub::isFinishing));
        DianPingListUI list = open(DianPingListUI.class, "corpId", Long.parseLong(corp), "corpname", "Review Corp", "mark", 3.5f);
        assertTrue(waitShows(list, "A friendly team with clear goals"));
        // The head's bar shows the company's mark of 3.5 out of 5.
        android.widget.ProgressBar mark = list.findViewById(R.id.scorePersent);
        assertEquals(0.7, mark.getProgress() / (double) mark.getMax(), 0.001);
        // The review's row shows its four stars as a bar filled to 80 of 100, not a loading circle.
        android.widget.ProgressBar score = ((View) Backend.textView(list.getWindow().getDecorView(), "A friendly team").getParent()).findViewById(R.id.star_ProgressBar);
        assertTrue(!score.isIndeterminate() && score.getProgress() == 80);
        // The company's page fills its score bar with the mean of its reviews: 4 of 5, 80 of 100.
        android.widget.RatingBar bar = open(CompanyIndexUI.class, "corpId", Long.parseLong(corp)).findViewById(R.id.my_rating_bar);
        assertTrue(Backend.waitFor(() -> bar.getMax() == 100 && bar.getProgress() == 80));
        // 公司列表's row of the company fills its stars alike.
        Activity all = open(CompanyListActivity.class);
        assertTrue(listsCompany(all, "Review Corp"));
        android.widget.RatingBar rowBar = Backend.row(findList(all.getWindow().getDecorView()), "Review Corp").findViewById(R.id.my_rating_bar);
        assertEquals(80, rowBar.getProgress() * 100 / rowBar.getMax());
        // A finger on the list's + opens the review editor for this company.
        touch(list, list.title_btn_save);
        Activity editor = Backend.opened(list);
        assertTrue(editor instanceof PubCorpReviewCUI);
        assertEquals(Long.parseLong(corp), editor.getIntent().getLongExtra("corpId", 0));
    }

    /** A finger's tap at the middle of the view's part in the window (a list may show a row in part): whichever view there takes taps gets it. */
    private static void touch(Activity a, View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(Backend.inWindow(v) && v.getGlobalVisibleRect(seen));
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        long t = android.os.SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startAndReadDiscussionTopics() {
        String corp = company("Topic Corp");
        DissCUI pub = open(DissCUI.class, "corpId", Long.parseLong(corp));
        type(pub, R.id.layout_feedback_title, "Overtime at Topic Corp?");
        type(pub, R.id.layout_feedback_content, "How often do teams work late in the evening here?");
        click(pub, R.id.submit_bt);
        assertTrue(Backend.waitFor(pub::isFinishing));
        DissListByTopicIdUI list = open(DissListByTopicIdUI.class, "corpId", Long.parseLong(corp));
        assertTrue(waitShows(list, "Overtime at Topic Corp?"));
        // Its one 发布 is the title's (no second one under the list): it opens a new discussion of the company.
        assertNull(list.findViewById(R.id.content_FrameLayout).findViewById(R.id.ll_title_btn_save));
        touch(list, list.ll_title_btn_save);
        Activity next = Backend.opened(list);
        assertTrue(next instanceof DissCUI && next.getIntent().getLongExtra("corpId", 0) == Long.parseLong(corp));
    }

    /** A company's discussions over two pages (30 each): pulled up, the list adds the second page, every topic of it. */
    @Test
    public void discussionTopicsNextPageOnPullUp() {
        String corp = company("Paging Topic Corp");
        for (int i = 0; i <= 60; i++) post("/b/FEEDBACK_API_HOST/SUBMIT_DISCUSS", "\"corpId\":" + corp + ",\"title\":\"Paging topic " + i + "\",\"content\":\"Round " + i + "\"");
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = open(DissListByTopicIdUI.class, "corpId", Long.parseLong(corp)).findViewById(R.id.listComments);
        android.widget.ListView list = pull.getRefreshableView();
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 30));
        StandInLibrariesJobsTest.pullUp(pull);
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getFooterViewsCount() > 30));
        assertEquals(60, list.getCount() - list.getFooterViewsCount());
        assertEquals("Paging topic 1", ((com.cytavo.official.bean.ListTopicsBean) list.getItemAtPosition(59)).getTitle());
    }

    @Test
    public void searchCompaniesByName() {
        String widgets = company("Searchable Widgets");
        company("Other widgets");
        formCompanies(new String[][]{{"Widgets Soft", "101", "2", "杭州西湖区文三路1号"}, {"Widgets Bank", "201", "1", "北京海淀区中关村3号"}});
        for (String job : new String[]{"Widget Tester", "Widget Painter"})   // the company's row reads its two live jobs: 在招职位(2)
            Backend.post("/business/job/publish/submit", "{\"_t\":\"" + recruiterTokens.get(widgets) + "\",\"kind\":1,\"name\":\"" + job + "\"}");
        EeSearchActivity search = open(EeSearchActivity.class, "intent_search_type", EeSearchActivity.SEARCH_TYPE_COMPANY,
                "intent_search_keyword", "Widgets");
        assertTrue(waitShows(search, "Searchable Widgets"));
        assertTrue(!Backend.shows(search, "Other widgets"));
        assertTrue(Backend.shows(search, "在招职位(2)"));
        // The form-made companies' rows read 行业|城市|性质, and the whole result ends with no 点击加载更多.
        assertTrue(Backend.shows(search, "软件开发|杭州|民营") && Backend.shows(search, "银行|北京|国企"));
        assertTrue(!Backend.shows(search, "点击加载更多"));
        // 公司性质 民营 leaves the 民营 company alone.
        click(search, R.id.ll_saleryLayout);
        ResumeJobsTest.pick("民营");
        assertTrue(Backend.waitFor(() -> !Backend.shows(search, "Widgets Bank")) && Backend.shows(search, "Widgets Soft")
                && !Backend.shows(search, "Searchable Widgets"));
        // Typing a word suggests the names of the companies that hold it.
        type(search, R.id.search_content, "Widgets");
        assertTrue(waitShows(search, "Searchable Widgets") && Backend.shows(search, "Widgets Soft") && !Backend.shows(search, "Other widgets"));
        // Typed in lower case, it suggests the names that hold it as typed alone, no blank row for the others.
        type(search, R.id.search_content, "widgets");
        assertTrue(waitShows(search, "Other widgets") && FindJobsJobsTest.suggestsOnly(search.findViewById(R.id.suggest_listview), "widgets"));
        // A word that finds nothing reads so; clearing the box brings back the searched words, and the no-result message goes with the results.
        type(search, R.id.search_content, "Nowhere Works");
        ((EditText) search.findViewById(R.id.search_content)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitShows(search, "没有找到符合条件的公司"));
        type(search, R.id.search_content, "");
        assertTrue(waitShows(search, "Nowhere Works") && !Backend.shows(search, "没有找到符合条件的公司"));
    }

    @Test
    public void currentAndFormerEmployeesOfACompany() {
        String corp = company("Staff Corp", ",\"name\":\"王经理\",\"position\":\"招聘经理\"");
        assertTrue(waitShows(open(CurEmployeeActivity.class, "corpId", Long.parseLong(corp)), "王经理"));
        post("/u/EDIT_RESUME_BASIC", "\"name\":\"李同学\"");
        post("/u/WORK_EXPERIENCE_EDIT_URL", "\"schoolOrCorp\":\"Staff Corp\",\"majorOrPosition\":\"实习生\"");
        assertTrue(waitShows(open(PreEmployeeActivity.class, "corpId", Long.parseLong(corp)), "李同学"));
    }

    @Test
    public void readInterviewExperiencesOfACompany() {
        String corp = company("Quiz Corp");
        Backend.post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "{\"_t\":\"" + Backend.token + "\",\"corpId\":" + corp
                + ",\"positionName\":\"Android工程师\",\"progress\":\"Two rounds of coding and one talk with the lead.\"}");
        assertTrue(waitShows(open(MianJinListUI.class, "corpId", Long.parseLong(corp)), "Two rounds of coding"));
    }

    /** A company's interview experiences over a page (30): pulled up, the list adds the next page, the oldest one. */
    @Test
    public void interviewExperiencesNextPageOnPullUp() {
        String corp = company("Paging Quiz Corp");
        for (int i = 0; i <= 30; i++) post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"测试工程师\",\"progress\":\"Paging round " + i + "\"");
        assertEquals(31, pulledUp(open(MianJinListUI.class, "corpId", Long.parseLong(corp)), R.id.contents, "Paging round 30", "Paging round 0").size());
    }

    /** A post of the signed-in seeker through the app's own route; returns its id. */
    private static String post(String path, String json) {
        return Backend.post(path, "{\"_t\":\"" + Backend.token + "\"," + json + "}").replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void commentOnAndPraiseACompanyReview() {
        String corp = company("Comment Corp");
        String review = post("/api/PUB_CORP_REVIEW", "\"corpId\":" + corp + ",\"impressionCorpScore\":3,\"reviewContent\":\"Decent place to learn the trade.\"");
        DianPinDetailUI detail = open(DianPinDetailUI.class, DianPinDetailUI.EXTRA_COMMENT_ID, Integer.parseInt(review));
        assertTrue(waitShows(detail, "Decent place to learn the trade."));
        type(detail, R.id.edt_bottom_input, "Agreed, the mentors are great");
        click(detail, R.id.tv_send);
        assertTrue(commentShows(detail, R.id.edt_bottom_input, "Agreed, the mentors are great"));
        post("/u/EDIT_RESUME_BASIC", "\"name\":\"李同学\"");
        click(detail, R.id.inv_review_fav);
        assertTrue(Backend.waitFor(() -> Backend.post("/b/REVIEW_BASE_URL/REVIEW_DETAIL", "{\"_t\":\"" + Backend.token + "\",\"id\":\"" + review + "\"}")
                .contains("\"praise\":true")));
        assertTrue(waitShows(open(PraisesActivity.class, "id", Integer.parseInt(review), "type", 1), "李同学"));
    }

    @Test
    public void readAnInterviewExperienceAndCommentOnIt() {
        String corp = company("Detail Quiz Corp");
        String quiz = post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"产品经理\",\"progress\":\"A case study and a panel interview.\"");
        MianJinDetailUI detail = open(MianJinDetailUI.class, MianJinDetailUI.EXTRA_QUIZ_ID, Integer.parseInt(quiz));
        assertTrue(waitShows(detail, "A case study and a panel interview.") && !Backend.shows(detail, "null"));
        type(detail, R.id.edt_bottom_input, "How long did the case study take?");
        click(detail, R.id.tv_send);
        assertTrue(commentShows(detail, R.id.edt_bottom_input, "How long did the case study take?"));
        // 赞 is kept: the page opened again reads one praise, and a second 赞 there takes it back.
        click(detail, R.id.inv_interview_exp_fav);
        assertTrue(Backend.waitFor(() -> "1".contentEquals(((android.widget.TextView) detail.findViewById(R.id.inv_interview_exp_fav).findViewById(R.id.tv_num)).getText())));
        MianJinDetailUI again = open(MianJinDetailUI.class, MianJinDetailUI.EXTRA_QUIZ_ID, Integer.parseInt(quiz));
        View praises = again.findViewById(R.id.inv_interview_exp_fav).findViewById(R.id.tv_num);
        assertTrue(Backend.waitFor(() -> praises.isShown() && "1".contentEquals(((android.widget.TextView) praises).getText())));
        click(again, R.id.inv_interview_exp_fav);
        assertTrue(Backend.waitFor(() -> !praises.isShown()));
        View none = open(MianJinDetailUI.class, MianJinDetailUI.EXTRA_QUIZ_ID, Integer.parseInt(quiz)).findViewById(R.id.inv_interview_exp_fav).findViewById(R.id.tv_num);
        assertTrue(Backend.waitFor(() -> "0".contentEquals(((android.widget.TextView) none).getText())) && !none.isShown());
    }

    @Test
    public void commentOnADiscussionTopic() {
        String corp = company("Talk Corp");
        String topic = post("/b/FEEDBACK_API_HOST/SUBMIT_DISCUSS", "\"corpId\":" + corp + ",\"title\":\"Remote work?\",\"content\":\"Does Talk Corp allow remote days?\"");
        DissListCommentsUI talk = open(DissListCommentsUI.class, "commentId", topic, "corpId", Long.parseLong(corp), "company", "Talk Corp");
        type(talk, R.id.input_edit, "Two days a week in my team");
        click(talk, R.id.send_btn);
        assertTrue(commentShows(talk, R.id.input_edit, "Two days a week in my team"));
    }

    /** The company publishes a campus project or career talk (the back office's call, a test's own set-up); returns its id. */
    private static String campus(String family, String corp, String json) {
        return Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"" + family + "\",\"corpId\":\"" + corp + "\"," + json + "}")
                .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void browseCampusProjectsCollectOneAndSeeItsOnlineJobs() {
        String corp = company("Campus Corp");
        // Two jobs: 12K-20K, 3-5年 in 杭州 and 6K-8K, 1-3年 in 宁波; the company has two 面经 and one 讨论.
        for (String job : new String[]{"\"name\":\"管理培训生\",\"fullTimeSalaryStart\":12,\"fullTimeSalaryEnd\":14,\"city\":401,\"cityName\":\"杭州\",\"experience\":3",
                "\"name\":\"储备干部\",\"fullTimeSalaryStart\":7,\"fullTimeSalaryEnd\":9,\"city\":402,\"cityName\":\"宁波\",\"experience\":2"})
            Backend.post("/business/job/publish/submit", "{\"_t\":\"" + recruiterTokens.get(corp) + "\",\"kind\":1," + job + "}");
        for (String exp : new String[]{"Two rounds.", "One case study."})
            post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"管培生\",\"progress\":\"" + exp + "\"");
        post("/b/FEEDBACK_API_HOST/SUBMIT_DISCUSS", "\"corpId\":" + corp + ",\"title\":\"Hours?\",\"content\":\"How long are the days?\"");
        String project = campus("project", corp, "\"title\":\"2027校园招聘\",\"cities\":\"北京\",\"isOnlineApply\":\"1\"");
        campus("project", corp, "\"title\":\"2027校园实习\"");
        assertTrue(waitShows(open(ProjectfilterUI.class), "2027校园招聘"));
        // 收藏 on the 实习 row keeps it: the search opened again reads it 已收藏 and the other row 收藏.
        EeSearchActivity search = searchCampus();
        campusRow(search, "2027校园实习").findViewById(R.id.bt_interist).performClick();
        assertTrue(Backend.waitFor(() -> "已收藏".contentEquals(campusSaved(search, "2027校园实习"))));
        EeSearchActivity again = searchCampus();
        assertEquals("已收藏", campusSaved(again, "2027校园实习"));
        assertEquals("收藏", campusSaved(again, "2027校园招聘"));
        // The project's page, opened from its row, reads its company's counts; saved there, it reads 已收藏 when opened again.
        View row = campusRow(again, "2027校园招聘");
        android.widget.ListView rows = (android.widget.ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        ShoolProDetailUI detail = Robolectric.buildActivity(ShoolProDetailUI.class,
                org.robolectric.Shadows.shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(waitShows(detail, "2027校园招聘"));
        assertEquals("1 2 0", text(detail, R.id.discussiontv) + " " + text(detail, R.id.interviewExpCount) + " " + text(detail, R.id.strategyCount));
        click(detail, R.id.layout_save);
        assertTrue(Backend.waitFor(() -> ShadowToast.showedToast(detail.getString(R.string.coll_succuss))));
        assertTrue(waitShows(open(ShoolProDetailUI.class, "school_id", Integer.parseInt(project)), "已收藏"));
        // 已收藏 on the 实习 row takes it back; 我的收藏's 校招 tab lists the saved project.
        campusRow(again, "2027校园实习").findViewById(R.id.bt_interist).performClick();
        assertTrue(Backend.waitFor(() -> "收藏".contentEquals(campusSaved(again, "2027校园实习"))));
        assertEquals("收藏", campusSaved(searchCampus(), "2027校园实习"));
        assertTrue(waitShows(open(com.cytavo.official.chat.collect.MyCollectActivity.class, "currentTab", 1, "positionOrProject", "project"), "Campus Corp"));
        // 网申职位: each row reads its pay, its city and its experience.
        OnlineApplyJobsActivity jobs = open(OnlineApplyJobsActivity.class, "corpid", Integer.parseInt(corp));
        assertTrue(waitShows(jobs, "管理培训生") && Backend.shows(jobs, "12K-20K") && Backend.shows(jobs, "杭州 | 3-5年")
                && Backend.shows(jobs, "6K-8K") && Backend.shows(jobs, "宁波 | 1-3年"));
    }

    private static EeSearchActivity searchCampus() {
        EeSearchActivity search = open(EeSearchActivity.class, "intent_search_type", EeSearchActivity.SEARCH_TYPE_CAMPUS, "intent_search_keyword", "2027校园");
        assertTrue(waitShows(search, "2027校园实习") && waitShows(search, "2027校园招聘"));
        return search;
    }

    /** The shown row of the campus search result titled so. */
    private static View campusRow(Activity search, String title) {
        return (View) Backend.textView(search.getWindow().getDecorView(), title).getParent();
    }

    /** What the 收藏 button of the campus search row titled so reads. */
    private static CharSequence campusSaved(Activity search, String title) {
        View row = campusRow(search, title);
        while (row.findViewById(R.id.bt_interist) == null) row = (View) row.getParent();
        return ((android.widget.TextView) row.findViewById(R.id.bt_interist)).getText();
    }

    /** Taps the row at the position (0 the first) of the screen's pull-to-refresh list and opens the screen the tap started. */
    private static Activity tapRow(Activity a, int position) {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.attention_company_lv)).getRefreshableView();
        list.performItemClick(list.getChildAt(position), list.getPositionForView(list.getChildAt(position)), 0);
        return Backend.opened(a);
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void careerTalksAndSignUp() throws InterruptedException {
        String corp = company("Talk Show Corp");
        long begin = System.currentTimeMillis() + 86_400_000L;
        String talk = campus("talk", corp, "\"title\":\"Talk Show Corp 宣讲会\",\"schoolName\":\"清华大学\",\"place\":\"大礼堂\",\"beginTime\":\""
                + begin + "\",\"endTime\":\"" + (begin + 7_200_000L) + "\"");
        // Router 5 lists the talks; the row reads the talk's place and its time as the talk's page shows it.
        com.cytavo.official.chat.main.MainActivity main = Backend.fromStart();
        com.cytavo.official.chat.widget.ActivityRouter.start(main, "5", null);
        Activity talks = Backend.opened(main);
        android.widget.ListView talkRows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) talks.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(talks instanceof CareerTalkFilterUI && Backend.waitFor(() -> talkRows.getCount() > talkRows.getFooterViewsCount()));
        assertTrue(Backend.textView(Backend.row(talkRows, "清华大学 大礼堂"), com.cytavo.official.util.DateUtil.formatTimeRange(begin, begin + 7_200_000L)) != null);
        // 时间 晚上 keeps tomorrow's talk at 19:00 and leaves the one at 10:00 out.
        for (int hour : new int[]{10, 19}) campus("talk", corp, "\"title\":\"" + hour + "点宣讲\",\"schoolName\":\"浙江大学\",\"place\":\"" + (hour < 12 ? "东" : "西")
                + "礼堂\",\"beginTime\":\"" + java.time.LocalDate.now().plusDays(1).atTime(hour, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + "\"");
        click(talks, R.id.ll_time);
        android.widget.ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View evening = Backend.row(modes, "晚上");
        modes.performItemClick(evening, modes.getPositionForView(evening), 0);
        assertTrue(Backend.waitFor(() -> Backend.shows(talks, "浙江大学 西礼堂") && !Backend.shows(talks, "浙江大学 东礼堂")));
        // 行业 培训机构 (no talk's company) shows the no-result message alone: it covers the old rows on a plain background.
        click(talks, R.id.ll_industy);
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv), "教育");
        WidgetsJobsTest.pick(ShadowDialog.getLatestDialog().findViewById(R.id.secondarydict_lv), "培训机构");
        assertTrue(waitShows(talks, talks.getString(R.string.search_empty)));
        View none = talks.findViewById(R.id.emtytext), list = talks.findViewById(R.id.listView);
        android.graphics.Rect covered = new android.graphics.Rect(), rows = new android.graphics.Rect();
        none.getGlobalVisibleRect(covered);
        list.getGlobalVisibleRect(rows);
        assertTrue(covered.contains(rows) && none.getBackground() != null && none.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        SchoolPageActivity feed = open(SchoolPageActivity.class);
        assertTrue(waitShows(feed, "Talk Show Corp"));
        // Its first and second rows (the newest first) open their own talks.
        assertTrue(waitShows(tapRow(feed, 0), "19点宣讲") && waitShows(tapRow(feed, 1), "10点宣讲"));
        CampusDetailUI detail = open(CampusDetailUI.class, "school_id", Integer.parseInt(talk));
        assertTrue(waitShows(detail, "Talk Show Corp 宣讲会"));
        click(detail, R.id.ll_title_btn_share);   // a detail without share info: 分享 leaves the page as it is
        click(detail, R.id.btLayout_applay);
        String signed = detail.getString(R.string.campus_suss);
        assertTrue(waitShows(detail, signed));
        assertTrue(waitShows(open(CampusDetailUI.class, "school_id", Integer.parseInt(talk)), signed));
        CareerTalkRegistrationUI signUp = open(CareerTalkRegistrationUI.class, "school_id", Integer.parseInt(talk));
        type(signUp, R.id.career_talk_registration_edit, "13912345678");
        click(signUp, R.id.addDefine);
        assertTrue(Backend.waitFor(signUp::isFinishing));
        // 已报名宣讲会: the row tells the talk by its time and place.
        CustomSubcribedActivity signedUp = open(CustomSubcribedActivity.class, "type", CustomSubcribedFragment.TYPE_XUANJIANGHUI_SIGN);
        assertTrue(waitShows(signedUp, "Talk Show Corp") && Backend.shows(signedUp, "清华大学 大礼堂")
                && Backend.shows(signedUp, com.cytavo.official.util.DateUtil.formatTimeRange(begin, begin + 7_200_000L)));
        // 33 talks more at one school (over a page of 30): pulled up, the campus page and the school's list (校园校友) show each talk once.
        for (int i = 0; i < 33; i++, Thread.sleep(2)) campus("talk", corp, "\"schoolName\":\"南京大学\",\"place\":\"教室" + i + "\"");
        for (Activity a : new Activity[]{open(SchoolPageActivity.class), open(CampusSameSchoolUI.class, "shoolName", "南京大学")}) {
            java.util.List<String> places = pulledUp(a, R.id.cities, "南京大学 教室32", "南京大学 教室0");
            places.removeIf(p -> !p.startsWith("南京大学 教室"));
            assertTrue(a.getClass().getSimpleName() + places, places.size() == 33 && new java.util.HashSet<>(places).size() == 33);
        }
        // So does the 宣讲会 list (router 5), its next page from a finger's touch on 点击加载更多.
        com.cytavo.official.chat.widget.ActivityRouter.start(main, "5", null);
        Activity router5 = Backend.opened(main);
        java.util.List<String> places = tappedMore(router5, ((com.handmark.pulltorefresh.library.PullToRefreshListView) router5.findViewById(R.id.listView)).getRefreshableView(), R.id.cities);
        places.removeIf(p -> !p.startsWith("南京大学 教室"));
        assertTrue(places.size() == 33 && new java.util.HashSet<>(places).size() == 33);
    }

    /**
     * 校园项目 (router 4): 项目类别 实习 leaves the 全职 project out. The 校招 search from its search button: a project's row reads
     * its 网申 time and the cities it was published with.
     */
    @Test
    public void campusProjectsFilterByTypeAndSearchRows() {
        String corp = company("Project Type Corp");
        long begin = System.currentTimeMillis() + 86_400_000L, end = begin + 30 * 86_400_000L;
        for (int i = 0; i < 30; i++) campus("project", corp, "\"title\":\"项目" + i + "\"");
        campus("project", corp, "\"title\":\"春招全职项目\",\"recruitType\":\"1\",\"cities\":\"杭州,宁波\",\"beginTime\":\"" + begin + "\",\"endTime\":\"" + end + "\"");
        campus("project", corp, "\"title\":\"春招实习项目\",\"recruitType\":\"3\"");
        com.cytavo.official.chat.main.MainActivity main = Backend.fromStart();
        com.cytavo.official.chat.widget.ActivityRouter.start(main, "4", null);
        Activity projects = Backend.opened(main);
        assertTrue(waitShows(projects, "春招全职项目") && Backend.shows(projects, "春招实习项目"));
        click(projects, R.id.ll_postionType);
        android.widget.ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View intern = Backend.row(types, "实习");
        types.performItemClick(intern, types.getPositionForView(intern), 0);
        assertTrue(Backend.waitFor(() -> Backend.shows(projects, "春招实习项目") && !Backend.shows(projects, "春招全职项目")));
        // 加载更多 under the first page (30) adds the projects it left out, each once.
        java.util.List<String> titles = tappedMore(projects, ((com.handmark.pulltorefresh.library.PullToRefreshListView) projects.findViewById(R.id.praListView)).getRefreshableView(), R.id.title);
        assertEquals(titles.size(), new java.util.HashSet<>(titles).size());
        Activity search = Backend.tap(projects, projects.findViewById(R.id.searchBt));
        type(search, R.id.search_content, "春招");   // suggests the titles of the projects that hold the word
        assertTrue(waitShows(search, "春招全职项目") && Backend.shows(search, "春招实习项目"));
        type(search, R.id.search_content, "春招全职");
        ((EditText) search.findViewById(R.id.search_content)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitShows(search, "杭州 宁波") && Backend.shows(search, com.cytavo.official.util.DateUtil.formatDate(String.valueOf(begin))
                + " 至 " + com.cytavo.official.util.DateUtil.formatDate(String.valueOf(end))));
    }

    /**
     * Pulls the screen's list up at its foot, as a finger asking for the next page, once a row shows first (the first
     * page landed, not the rows kept from a former visit), and returns, once a row shows last (the next page landed),
     * the text each row shows in the view of that id.
     */
    static java.util.List<String> pulledUp(Activity a, int id, String first, String last) {
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = a.findViewById(R.id.attention_company_lv);
        android.widget.ListView list = pull.getRefreshableView();
        assertTrue(Backend.waitFor(() -> texts(list, id).contains(first)));
        StandInLibrariesJobsTest.pullUp(pull);
        assertTrue(Backend.waitFor(() -> texts(list, id).contains(last)));
        return texts(list, id);
    }

    @Test
    public void openingsAndTalksForMySchool() throws InterruptedException {
        String corp = company("Alumni Corp");
        campus("project", corp, "\"title\":\"Alumni Corp 2027 校招\"");
        for (int i = 0; i < 29; i++) {   // more than a page (30) with the two below, each of its own millisecond
            campus("talk", corp, "\"title\":\"Alumni Corp 北大早场 " + i + "\",\"schoolName\":\"北京大学\"");
            Thread.sleep(2);
        }
        campus("talk", corp, "\"title\":\"Alumni Corp 北大宣讲\",\"schoolName\":\"北京大学\"");
        campus("talk", corp, "\"title\":\"Alumni Corp 北大二场\",\"schoolName\":\"北京大学\"");
        SchoolListUI openings = open(SchoolListUI.class, "corpId", Long.parseLong(corp));
        assertTrue(waitShows(openings, "Alumni Corp"));
        CampusSameSchoolUI same = open(CampusSameSchoolUI.class, "shoolName", "北京大学");
        assertTrue(waitShows(same, "Alumni Corp"));
        // Its first and second rows (the newest first) open their own talks.
        assertTrue(waitShows(tapRow(same, 0), "北大二场") && waitShows(tapRow(same, 1), "北大宣讲"));
        // A tap on 加载更多 under the full page brings more rows.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) same.findViewById(R.id.attention_company_lv)).getRefreshableView();
        int rows = list.getCount() - list.getFooterViewsCount();
        Backend.row(list, "点击加载更多").findViewById(R.id.footer).performClick();
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getFooterViewsCount() > rows));
        // Pulled down it lists the first page again; pulled up, more rows, and the pull ends.
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = same.findViewById(R.id.attention_company_lv);
        StandInLibrariesJobsTest.pullDown(pull);
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing() && list.getCount() - list.getFooterViewsCount() == rows));
        StandInLibrariesJobsTest.pullUp(pull);
        assertTrue(pull.isRefreshing());
        assertTrue(Backend.waitFor(() -> list.getCount() - list.getFooterViewsCount() > rows));
        assertTrue(Backend.waitFor(() -> !pull.isRefreshing()));
        // Pulled up till no more come (an empty next page), it and the campus page keep their rows, with no 系统错误.
        for (Activity a : new Activity[]{same, open(SchoolPageActivity.class)}) {
            com.handmark.pulltorefresh.library.PullToRefreshListView p = a.findViewById(R.id.attention_company_lv);
            android.widget.ListView l = p.getRefreshableView();
            int[] n = {l.getCount() - l.getFooterViewsCount()};
            do StandInLibrariesJobsTest.pullUp(p); while (Backend.waitFor(() -> n[0] != (n[0] = l.getCount() - l.getFooterViewsCount())));
            assertTrue(p.isShown() && n[0] > 30 && !a.getString(R.string.system_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void strategyArticlesAllAndPerCompanyAndComment() {
        String corp = company("Strategy Corp");
        String id = campus("strategy", corp, "\"title\":\"How to pass Strategy Corp interviews\",\"contents\":\"Practise the case.\"");
        assertTrue(waitShows(open(CompanyStrategyActivity.class), "How to pass Strategy Corp interviews"));
        StrategyDetailsUI article = article(open(CompanyStrategyActivity.class, "corpId", Long.parseLong(corp)));
        type(article, R.id.input_edit, "Thanks, very useful");
        click(article, R.id.send_btn);
        assertTrue(commentShows(article, R.id.input_edit, "Thanks, very useful"));
        // 收藏 keeps the article (favType 2); the company's 求职攻略, opened again from its campus project's page, reads it saved,
        // and 取消收藏 there takes the record back.
        click(article, R.id.oldPare);
        assertTrue(Backend.waitFor(() -> favIcon(article) == R.drawable.position_saved && savedArticles().contains("\"jobId\":\"" + id + "\"")));
        String project = campus("project", corp, "\"title\":\"2027 Strategy Corp campus\"");
        ShoolProDetailUI page = open(ShoolProDetailUI.class, "school_id", Integer.parseInt(project));
        assertTrue(waitShows(page, "2027 Strategy Corp campus"));
        click(page, R.id.qiuzhiLayout);
        StrategyDetailsUI again = article(Robolectric.buildActivity(CompanyStrategyActivity.class,
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get());
        assertTrue(Backend.waitFor(() -> favIcon(again) != 0));   // set when the page's own load answers
        assertEquals(R.drawable.position_saved, favIcon(again));
        click(again, R.id.oldPare);
        assertTrue(Backend.waitFor(() -> favIcon(again) == R.drawable.position_unsaved && savedArticles().equals("[]")));
    }

    /** The caller's saved articles (favType 2), as the stand-in stores them. */
    private static String savedArticles() {
        return Backend.post("b/baseUrl/collectListUrl", "{\"_t\":\"" + Backend.token + "\",\"favType\":2}");
    }

    private static int favIcon(StrategyDetailsUI page) {
        android.graphics.drawable.Drawable icon = page.findViewById(R.id.oldPare).getBackground();
        return icon == null ? 0 : org.robolectric.Shadows.shadowOf(icon).getCreatedFromResId();
    }

    /** The article the strategy list shows, opened from its row. */
    private static StrategyDetailsUI article(CompanyStrategyActivity list) {
        assertTrue(waitShows(list, "How to pass Strategy Corp interviews"));
        android.widget.ListView rows = (android.widget.ListView) findList(list.getWindow().getDecorView());
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Backend.textView(rows.getChildAt(i), "How to pass") != null)
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
        Intent next = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(StrategyDetailsUI.class, next).setup().get();
    }

    @Test
    public void postingAnInterviewExperienceNeedsItsCity() {
        String corp = company("Form Corp");
        PubQuizUI pub = open(PubQuizUI.class, "corpId", Long.parseLong(corp), PubQuizUI.INTENT_KEY_CORP_NAME_KEY, "Form Corp");
        click(pub, R.id.tv_pub_interview_exp_submit);
        assertTrue(ShadowToast.showedToast(pub.getString(R.string.choise_mian_position)));
        type(pub, R.id.posionV, "Android工程师");
        click(pub, R.id.tv_pub_interview_exp_submit);
        assertTrue(ShadowToast.showedToast("请选择面试城市!"));
    }

    /** The latest shown dialog that holds the view. */
    private static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
        throw new AssertionError("no dialog");
    }

    private static void pickFirst(android.widget.ListView list) {
        Backend.waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void postAnInterviewExperience() {
        String corp = company("Posted Quiz Corp");
        post("/u/EDIT_RESUME_BASIC", "\"name\":\"周面面\"");
        PubQuizUI pub = open(PubQuizUI.class, "corpId", Long.parseLong(corp), PubQuizUI.INTENT_KEY_CORP_NAME_KEY, "Posted Quiz Corp");
        type(pub, R.id.posionV, "测试工程师");
        click(pub, R.id.tv_city);
        android.app.Dialog cities = dialogWith(R.id.singledict_lv);
        pickFirst(cities.findViewById(R.id.singledict_lv));
        // On a phone the province's cities show beside it, in the dialog's window, to be picked.
        android.widget.ListView towns = cities.findViewById(R.id.secondarydict_lv);
        assertTrue(Backend.waitFor(() -> towns.getChildCount() > 0 && Backend.inWindow(towns.getChildAt(0))));
        pickFirst(towns);
        click(pub, R.id.time);
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        click(pub, R.id.tv_time);
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        android.widget.RadioButton chosen = pub.findViewById(R.id.say_yes_yes);
        chosen.setChecked(true);
        type(pub, R.id.mian_content, "One coding round, then a chat about testing strategy.");
        click(pub, R.id.tv_pub_interview_exp_submit);
        assertTrue(Backend.waitFor(pub::isFinishing));
        MianJinListUI list = open(MianJinListUI.class, "corpId", Long.parseLong(corp));
        assertTrue(waitShows(list, "One coding round") && Backend.shows(list, "周面面 · 测试工程师"));   // posted under the name
        android.widget.ListView rows = (android.widget.ListView) findList(list.getWindow().getDecorView());
        View row = Backend.row(rows, "One coding round");
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity detail = Backend.opened(list);
        assertTrue(detail instanceof MianJinDetailUI && waitShows(detail, "面试测试工程师   北京") && Backend.shows(detail, "周面面")
                && Backend.shows(detail, "面试1轮, " + chosen.getText() + "offer"));   // reads back the word chosen
    }

    /** Drags the view up by a finger from its bottom edge, as a user does to read on (a company page's header scrolls away). */
    private static void dragUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 1;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, y - 100 * i, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y - 1000, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void companyHomeTabsShowItsInterviewsDiscussionsAndEmployees() {
        String corp = company("Tabbed Corp", ",\"name\":\"赵主管\",\"position\":\"主管\",\"cityName\":\"杭州\",\"scaleName\":\"100-499人\"");
        // The user worked there as 设计师, and before at two other companies, with a 本科 degree.
        for (String[] w : new String[][]{{"Tabbed Corp", "设计师"}, {"Old Corp", "美工"}, {"Prev Corp", "助理"}})
            post("/u/WORK_EXPERIENCE_EDIT_URL", "\"schoolOrCorp\":\"" + w[0] + "\",\"majorOrPosition\":\"" + w[1] + "\"");
        post("/u/EDIT_RESUME_BASIC", "\"name\":\"钱同学\"");
        ResumeJobsTest.seedEducation("浙江大学");
        for (int i = 0; i < 32; i++) {   // with the 面经 below and the 讨论 the tab's 发布 makes, 33 of each: over a page (30)
            post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"设计师\",\"progress\":\"Round " + i + "\"");
            post("/b/FEEDBACK_API_HOST/SUBMIT_DISCUSS", "\"corpId\":" + corp + ",\"title\":\"Topic " + i + "\",\"content\":\"Topic " + i + "\"");
        }
        post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"设计师\",\"progress\":\"Portfolio review then a whiteboard task.\"");
        Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + recruiterTokens.get(corp) + "\",\"name\":\"Tabbed 设计师\",\"cityName\":\"北京\"}");
        Activity home = home(Backend.fromStart(), "Tabbed Corp");
        assertTrue(waitShows(home, "Tabbed Corp"));
        // Its first tab, 介绍, shows the company's scale and city in the window.
        android.widget.TextView scale = home.findViewById(R.id.scale_tv), city = home.findViewById(R.id.city_tv);
        assertTrue(Backend.waitFor(() -> "100-499人".contentEquals(scale.getText()) && "杭州".contentEquals(city.getText()))
                && Backend.inWindow(scale) && Backend.inWindow(city));
        android.support.v4.view.ViewPager tabs = home.findViewById(R.id.id_stickynavlayout_viewpager);
        tabs.setCurrentItem(1, false); // in place at once: Robolectric draws no frame to run the pager's scroll
        assertTrue(waitShows(home, "共有1个在招职位") && waitShows(home, "Tabbed 设计师"));
        // On a phone the tab's page, read with the header dragged away, shows in the window under the tab bar.
        dragUp(home.findViewById(R.id.stickynav_layout));
        View tabBar = home.findViewById(R.id.id_stickynavlayout_indicator);
        assertTrue(Backend.inWindow(Backend.textView(home.getWindow().getDecorView(), "Tabbed 设计师"))
                && Backend.inWindow(tabBar) && tabBar.getBottom() <= tabs.getTop());
        assertTrue(!Backend.shows(home, "该公司还没有发布任何职位")); // the empty text stays in its hidden container
        assertNull(ShadowToast.getLatestToast());
        // 面经 and 讨论: 点击加载更多 under the first 30 brings the other 3, each once; 讨论's 发布 starts a topic, shown when pulled down.
        tabs.setCurrentItem(3, false);
        assertTrue(waitShows(home, "Portfolio review then a whiteboard task."));
        com.handmark.pulltorefresh.library.PullToRefreshListView exps = home.findViewById(R.id.attention_company_lv);
        java.util.List<String> reports = tappedMore(home, exps.getRefreshableView(), R.id.contents);
        assertTrue(reports.size() == 33 && new java.util.HashSet<>(reports).size() == 33);
        // Pulled down it lists the first 30 again; pulled up at their foot, the other 3, each once, and the pull ends.
        exps.getRefreshableView().setSelection(0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        StandInLibrariesJobsTest.pullDown(exps);
        assertTrue(Backend.waitFor(() -> !exps.isRefreshing() && exps.getRefreshableView().getCount() - exps.getRefreshableView().getFooterViewsCount() == 30));
        reports = pulledUp(home, R.id.contents, "Round 3", "Round 0");
        assertTrue(reports.size() == 33 && new java.util.HashSet<>(reports).size() == 33 && Backend.waitFor(() -> !exps.isRefreshing()));
        tabs.setCurrentItem(4, false);
        com.handmark.pulltorefresh.library.PullToRefreshListView topics = home.findViewById(R.id.listComments);
        assertTrue(waitShows(home, "Topic 31"));
        View page = topics;
        while (page.findViewById(R.id.btn_pub) == null) page = (View) page.getParent();
        Activity pub = Backend.tap(home, page.findViewById(R.id.btn_pub));
        type(pub, R.id.layout_feedback_title, "Tabbed Corp canteen");
        type(pub, R.id.layout_feedback_content, "Is the canteen any good?");
        click(pub, R.id.submit_bt);
        assertTrue(Backend.waitFor(pub::isFinishing));
        StandInLibrariesJobsTest.pullDown(topics);
        assertTrue(waitShows(home, "Tabbed Corp canteen"));
        java.util.List<String> titles = tappedMore(home, topics.getRefreshableView(), R.id.title);
        assertTrue(titles.size() == 33 && new java.util.HashSet<>(titles).size() == 33);
        tabs.setCurrentItem(5, false);
        assertTrue(waitShows(home, "赵主管"));
        // The current and the former employee each read their name whole, in one line, under the avatar in the window.
        for (String name : new String[]{"赵主管", "钱同学"}) {
            android.widget.TextView shown = Backend.textView(home.findViewById(R.id.corp_data_layout), name);
            assertTrue(name, shown != null && shown.getLineCount() == 1 && Backend.inWindow(shown));
        }
        // 员工 reads the analyses of the staff listed, each row under the one before; scrolled down, the last row is in the window.
        assertTrue(waitShows(home, "设计师") && Backend.shows(home, "50%") && Backend.shows(home, "本科") && Backend.shows(home, "1人"));
        // Once they show, no loading dialog stays over them; a share bar of 50%, as wide as its row, draws its colour over half its width.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        View share = (View) Backend.textView(home.findViewById(R.id.corp_employee_analysis_position), "50%").getParent();
        android.widget.ProgressBar bar = share.findViewById(R.id.progressbar);
        java.util.List<Integer> drawn = new java.util.ArrayList<>();
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipRect(android.graphics.Rect r) {
                drawn.add(r.width());
                return super.clipRect(r);
            }
        });
        assertTrue(bar.getWidth() == share.getWidth() && drawn.size() == 1
                && Math.abs(drawn.get(0) - (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2) <= 1);
        android.view.ViewGroup prev = home.findViewById(R.id.corp_employee_analysis_prev);
        assertTrue(Backend.stacked(home.findViewById(R.id.corp_employee_analysis_position)) && Backend.stacked(prev));
        com.handmark.pulltorefresh.library.PullToRefreshScrollView pull = home.findViewById(R.id.corp_pull_scrollview);
        dragUp(pull.getRefreshableView());
        assertTrue(Backend.inWindow(prev.getChildAt(prev.getChildCount() - 1)));
        // Back at its top and pulled down, it asks again and the pull ends with the reply; a second pull shows a name changed since.
        pull.getRefreshableView().scrollTo(0, 0);
        StandInLibrariesJobsTest.pullDown(pull);
        assertTrue(pull.isRefreshing() && Backend.waitFor(() -> !pull.isRefreshing()));
        post("/u/EDIT_RESUME_BASIC", "\"name\":\"钱学长\"");
        StandInLibrariesJobsTest.pullDown(pull);
        assertTrue(waitShows(home, "钱学长") && Backend.waitFor(() -> !pull.isRefreshing()));
    }

    @Test
    public void reviewsAndInterviewsFeed() {
        String corp = company("Feed Corp");
        post("/api/PUB_CORP_REVIEW", "\"corpId\":" + corp + ",\"impressionCorpScore\":4,\"reviewContent\":\"Feed Corp has flexible hours and good lunches.\"");
        post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"运营\",\"progress\":\"Feed Corp asked about growth metrics.\"");
        JobFieldSecretNewsActivity feed = open(JobFieldSecretNewsActivity.class);
        assertTrue(waitShows(feed, "Feed Corp has flexible hours and good lunches."));
        assertTrue(waitShows(feed, "Feed Corp asked about growth metrics."));
    }

    /** 赞 on a feed row, and the finger scrolls on before the reply, till the row's view shows another post: the praise stays with the post tapped. */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void aFeedPraiseStaysWithItsPostWhenTheRowScrollsAway() {
        String corp = company("Scroll Corp");
        for (int i = 1; i <= 8; i++) {
            post("/b/INTERVIEW_BASE_URL/PUB_INTERVIEW_EXP", "\"corpId\":" + corp + ",\"positionName\":\"运营\",\"progress\":\"Scroll Corp round " + i + "\"");
        }
        JobFieldSecretNewsActivity feed = open(JobFieldSecretNewsActivity.class);
        assertTrue(waitShows(feed, "Scroll Corp round"));
        android.widget.ListView list = (android.widget.ListView) findList(feed.getWindow().getDecorView());
        View row = Backend.row(list, "Scroll Corp round 8");
        android.widget.TextView shown = row.findViewById(R.id.contents);
        row.findViewById(R.id.inv_interview_exp_fav).performClick();
        for (int i = 0; i < 20 && (row.getParent() == null || String.valueOf(shown.getText()).contains("round 8")); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertTrue(row.getParent() != null && !String.valueOf(shown.getText()).contains("round 8"));
        // The reply is handled once one of these posts holds a praise.
        assertTrue(Backend.waitFor(() -> java.util.stream.IntStream.range(0, list.getCount()).mapToObj(list::getItemAtPosition).anyMatch(o ->
                o instanceof JobFieldSecretNewsBaseDataBean && ((JobFieldSecretNewsBaseDataBean) o).getType() == 8
                        && ((JobFieldSecretNewsBaseDataBean) o).getContent(InterviewExpBean.class).isPraise()
                        && ((JobFieldSecretNewsBaseDataBean) o).getContent(InterviewExpBean.class).getContents().startsWith("Scroll Corp"))));
        View praises = Backend.row(list, "Scroll Corp round 8").findViewById(R.id.inv_interview_exp_fav).findViewById(R.id.tv_num);
        assertTrue(praises.isShown() && "1".contentEquals(((android.widget.TextView) praises).getText()));
    }

    /**
     * The company page's 宣讲会 tab counts the company's 35 talks; 点击加载更多 under the first 30 brings the other 5 and goes, and each row
     * reads its talk's school and place and its time.
     */
    @Test
    public void companyHomeCareerTalksTab() {
        String corp = company("Tab Talk Corp");
        long begin = System.currentTimeMillis() + 86_400_000L, hour = 3_600_000L;
        for (int i = 0; i < 35; i++) campus("talk", corp, "\"title\":\"Tab Talk Corp 宣讲\",\"schoolName\":\"复旦大学\",\"place\":\"" + i + "号楼\",\"beginTime\":\""
                + (begin + i * hour) + "\",\"endTime\":\"" + (begin + i * hour + hour) + "\"");
        Activity home = home(Backend.fromStart(), "Tab Talk Corp");
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2, false);
        assertTrue(waitShows(home, "共有35个宣讲会"));
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) home.findViewById(R.id.listView)).getRefreshableView();
        dragUp(home.findViewById(R.id.stickynav_layout));   // the header scrolls away, the list's end comes into the window
        java.util.List<String> places = tappedMore(home, rows, R.id.cities), times = texts(rows, R.id.time);
        assertTrue(places.size() == 35 && new java.util.HashSet<>(places).size() == 35 && places.contains("复旦大学 34号楼") && rows.getFooterViewsCount() == 0);
        assertTrue(new java.util.HashSet<>(times).size() == 35 && times.contains(com.cytavo.official.util.DateUtil.formatTimeRange(begin, begin + hour)));
    }

    /**
     * A company its recruiter created on the company form (industry, scale and nature picked): the 订阅 tab's company
     * row and the company's home name them, and the Me tab's 收藏的公司 lists it under its industry's top-level tab, beside 已关注
     * and the app's other industries (教育 with no company).
     */
    @Test
    public void aCompanyCreatedOnItsFormShowsItsIndustryScaleAndNature() {
        String corp = company("Industry Corp");
        Backend.post("api/auth/createcorp", "{\"_t\":\"" + recruiterTokens.get(corp) + "\",\"fullName\":\"Industry Corp\",\"industry\":101,\"scale\":2,\"nature\":2,"
                + "\"address\":\"深圳南山区科技园1号\",\"intro\":\"一家做行业软件的公司\"}");   // the picked city's name, then the street
        com.cytavo.official.chat.main.MainActivity main = Backend.fromStart();
        Activity home = home(main, "Industry Corp");
        assertTrue(Backend.shows(main, "软件开发") && Backend.shows(main, "民营"));
        // Before any pick, the company page's three filters name what they pick.
        String[] words = {"城市", "行业", "公司性质"};
        int[] filters = {R.id.tv_subscribe_companies_address, R.id.tv_subscribe_companies_industry, R.id.tv_subscribe_companies_type};
        for (int i = 0; i < filters.length; i++) {
            android.widget.TextView filter = main.findViewById(filters[i]);
            assertTrue(filter.isShown() && words[i].contentEquals(filter.getText()));
        }
        assertTrue(waitShows(home, "软件开发 | 深圳 | 20-99人"));
        // Its 介绍 tab reads the nature, the introduction and the city the form gave.
        android.widget.TextView nature = home.findViewById(R.id.character_tv), intro = home.findViewById(R.id.introduce_tv);
        assertTrue(Backend.waitFor(() -> "民营".contentEquals(nature.getText()) && "一家做行业软件的公司".equals(String.valueOf(intro.getText()).trim())));
        assertEquals("深圳", String.valueOf(((android.widget.TextView) home.findViewById(R.id.city_tv)).getText()));
        Backend.tab(main, "我的");
        Activity byIndustry = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "收藏的公司"));
        assertTrue(byIndustry instanceof AttentionUI2 && waitShows(byIndustry, "已关注") && waitShows(byIndustry, "互联网/IT")
                && waitShows(byIndustry, "教育"));
        assertTrue(waitShows(byIndustry, "Industry Corp"));
        // Its industry tabs each read their whole name; the first, 已关注, is on the screen.
        assertTrue(Backend.inWindow(Backend.textView(Backend.wholeTabs(byIndustry.findViewById(R.id.indicator)), "已关注")));
        // Its row's 关注 follows it with no error toast, and 收藏的公司 opened again lists it under 已关注.
        android.widget.Button follow = ((View) Backend.textView(byIndustry.getWindow().getDecorView(), "Industry Corp").getParent()).findViewById(R.id.btn_attention);
        follow.performClick();
        assertTrue(Backend.waitFor(() -> "已关注".contentEquals(follow.getText())));
        assertTrue(!ShadowToast.showedToast(byIndustry.getString(R.string.network_error)));
        Activity followed = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "收藏的公司"));
        android.support.v4.view.ViewPager pages = followed.findViewById(R.id.pager);
        assertTrue(Backend.waitFor(() -> Backend.shows(followed, "Industry Corp")) && pages.getCurrentItem() == 0);
    }

    @Test
    public void aShortSecretNewsPostIsRefused() {
        PubSecretNewsActivity pub = open(PubSecretNewsActivity.class);
        type(pub, R.id.edt_pub_secret, "太短了");
        click(pub, R.id.tv_pub_secret_submit);
        assertTrue(ShadowToast.showedToast(pub.getString(R.string.content_min)));
        assertTrue(!pub.isFinishing());
    }
}
