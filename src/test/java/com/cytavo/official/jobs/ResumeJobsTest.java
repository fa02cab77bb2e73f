/*
 * Drives the app's résumé, education, work, card, prompt and profile screens under Robolectric
 * with Backend.Seeker as the application, and checks what the screens show and what the server's
 * replies hold afterwards. Each test first seeds its own data through call() or Backend.post, then
 * opens a screen, because the screens load their data when they open. The helpers share Backend's
 * static token, uid and server, so seeding always acts on the signed-in user unless another user's
 * token is passed. follow, pick, yearsBack and searchPick act on the activity or dialog started
 * last, so they must run right after the tap that starts it.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.me.CardEditActivity;
import com.cytavo.official.ui.CardActivity;
import com.cytavo.official.ui.CardPrivacyPreviewActivity;
import com.cytavo.official.ui.InfoIncompleteActivity;
import com.cytavo.official.ui.IntroduceMyselfUI;
import com.cytavo.official.ui.MiaoShuActivity;
import com.cytavo.official.ui.ProfileSkillTagsEditUI;
import com.cytavo.official.ui.ProfileWebViewActivity;
import com.cytavo.official.ui.RefreshProfileActivity;
import com.cytavo.official.ui.SearchCompanyActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.ResumeEditBasicInfoActivity;
import com.cytavo.official.ui.ResumeEditEduInfoActivity;
import com.cytavo.official.ui.ResumeEditWorkInfoActivity;
import com.cytavo.official.ui.SearchSchoolActivity;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Résumé and profile jobs of a job seeker, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class ResumeJobsTest {

    /**
     * Millisecond timestamps used as start and end dates of seeded entries and as the stored
     * last-save time; Y2015 is the smaller, so every seeded entry has its start before its end.
     */
    static final long Y2015 = 1420070400000L, Y2019 = 1561939200000L;

    /** Posts to a named endpoint as the signed-in user (a test's own set-up through the app's routes). */
    static String call(String name, String fields) {
        // The body always begins with the "_t" token member, and fields are appended after a
        // comma, so fields must be bare JSON members without braces. For example,
        // call("RESUME_INFO", "") posts {"_t":"<token>"} to "u/RESUME_INFO". The reply string is
        // returned, and tests search it with contains.
        return Backend.post("u/" + name, "{\"_t\":\"" + Backend.token + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    /**
     * A null intent becomes an explicit intent for the class; setup() takes the activity through
     * create, start and resume, so its views exist and its loading has begun when it is returned.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
    }

    /** Opens the screen the activity started last, checking it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start; when nothing was started it returns null, and the next line fails with an
        // exception.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails the test before the wrong screen would be built and cast.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    /** The text view of the shown dialog holding the text. */
    static android.widget.TextView inDialog(String text) {
        // Only the most recently shown dialog is searched; tests compare the result with null to
        // check that a text is absent.
        Dialog d = ShadowDialog.getLatestDialog();
        return Backend.textView(d.getWindow().getDecorView(), text);
    }

    /** Taps the item of the shown dialog's list that reads the text. */
    static boolean pickInDialog(String text) {
        // The list is looked up by R.id.list, so this suits only dialogs whose layout carries a
        // list with that id.
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by String.valueOf, so an adapter item must print exactly as the
            // text.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The position is passed as the id too; the result is performItemClick's, which is
                // true when a click listener took the tap.
                return list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // False when no item matches, which lets a caller inside Backend.waitFor try again once
        // the dialog has its items.
        return false;
    }

    /** The app from its start, on the Me tab. */
    static MainActivity meTab() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        return main;
    }

    /** The résumé screen as its user reaches it from the app's start: the Me tab's 我的简历 row. */
    static ResumeActivity resumeShowing(String text) {
        MainActivity main = meTab();
        // The row is found by its label in the Me list; Backend.tap returns the activity that tap
        // started, hence the cast.
        ResumeActivity a = (ResumeActivity) Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "我的简历"));
        // The résumé loads after the screen opens, so callers pass a text that appears only once
        // loading is done.
        assertTrue(Backend.waitFor(() -> Backend.shows(a, text)));
        return a;
    }

    static void seedEducation(String school) {
        // Only the school varies; major, codes and the Y2015 to Y2019 dates are fixed, so two
        // calls add two entries differing only in school name.
        call("SAVE_EDUCATION", "\"schoolName\":\"" + school + "\",\"majorName\":\"数学\",\"major\":101,\"degree\":4,\"isUnify\":1,"
                + "\"startDate\":" + Y2015 + ",\"endDate\":" + Y2019);
    }

    /** The view and all under it, depth first. */
    static List<View> tree(View v, List<View> out) {
        out.add(v);
        // The instanceof test comes before the cast in the loop condition, so a leaf view adds
        // only itself; children follow their parent in order, depth first.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** In the shown picker, taps the entries reading these names, one level after the other. */
    static void pick(String... names) {
        for (String name : names) {
            // Idling before each level lets the previous tap's update, such as filling the next
            // column, finish before the lists are searched.
            shadowOf(Looper.getMainLooper()).idle();
            // Every shown AdapterView in the latest dialog is tried, so one call can step across
            // columns; the assertion message is the name that could not be found.
            assertTrue(name, tree(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).stream()
                    .filter(v -> v instanceof AdapterView && v.isShown()).anyMatch(v -> {
                        AdapterView<?> list = (AdapterView<?>) v;
                        for (int i = 0; i < list.getCount(); i++) {
                            // Each row is built fresh with no recycled view, and it matches when
                            // any TextView inside it reads exactly the name, so a row's other
                            // texts do not get in the way.
                            View row = list.getAdapter().getView(i, null, list);
                            if (tree(row, new ArrayList<>()).stream().anyMatch(t -> t instanceof TextView
                                    && name.equals(String.valueOf(((TextView) t).getText())))) {
                                // The adapter's own id for the position is passed, so listeners
                                // that read the id get the real one.
                                return list.performItemClick(row, i, list.getItemIdAtPosition(i));
                            }
                        }
                        // No row in this list matched, so anyMatch goes on to the next shown list.
                        // For example, pick("技术", "Java开发", "Java开发工程师") taps one entry at each of
                        // three levels in turn.
                        return false;
                    }));
        }
    }

    /** In the shown date picker, turns the year wheel back by the years and confirms. */
    static void yearsBack(int years) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheels are found through the 确定 button: the second child of its grandparent holds
        // them, so this follows the picker's layout and would break if it changed.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) Backend.textView(root, "确定").getParent().getParent()).getChildAt(1);
        WheelView year = (WheelView) wheels.getChildAt(0);
        // Lowers the year wheel's index by years; createEducationThenEditIt turns the start back 8
        // and the end back 4, leaving the end four steps after the start.
        year.setCurrentItem(year.getCurrentItem() - years);
        Backend.textView(root, "确定").performClick();
    }

    /** Names the school through the editor's school search, as its user does. */
    static void school(Activity edit, String name) {
        searchPick(edit, R.id.ll_school, SearchSchoolActivity.class, name);
    }

    /** Names the company through the editor's company search, as its user does. */
    static void company(Activity edit, String name) {
        searchPick(edit, R.id.tv_company, SearchCompanyActivity.class, name);
    }

    /** Taps the editor's row, types the name into the search screen it starts and hands it back as the user's own. */
    private static void searchPick(Activity edit, int row, Class<? extends Activity> search, String name) {
        // Tapping the row is what starts the search screen, whose intent is read next.
        edit.findViewById(row).performClick();
        // The same intent is kept to deliver the result back against the request it started.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        Activity screen = open(search, pick);
        ((EditText) screen.findViewById(R.id.search_content)).setText(name);
        // addDefine confirms the typed text as the user's own entry and sets the search screen's
        // result intent read below.
        screen.findViewById(R.id.addDefine).performClick();
        // Hands the search screen's result to the editor as a result for the kept request, as the
        // framework would when the search screen finished.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /** Sets the stand-in's stored time of the user's last résumé save. */
    static void savedOn(long time) throws ReflectiveOperationException {
        // The server's users map is keyed by uid, each value a map of string fields; the time goes
        // in as a decimal string under "resumeDate". Only the stored record changes, so the résumé
        // must be opened after this call to show it.
        java.lang.reflect.Field users = stubserver.StubServer.class.getDeclaredField("users");
        // getDeclaredField can return a field of any access, and setAccessible lets get read it
        // whatever that access is.
        users.setAccessible(true);
        ((java.util.Map<String, java.util.Map<String, String>>) users.get(Backend.server)).get(Backend.uid).put("resumeDate", String.valueOf(time));
    }

    static String lastUpdate(long time) {
        // Uses the default time zone and locale of SimpleDateFormat; the prefix, with its space
        // and full-width colon, must match the screen's label exactly.
        return "最后更新 ：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
    }

    /**
     * Seeds a name and birthday only, leaving other basic fields such as the card type unset.
     */
    @Test
    public void viewResumeAndOpenSectionEditors() throws Exception {
        call("EDIT_RESUME_BASIC", "\"name\":\"李明远\",\"birthday\":631152000000");
        seedEducation("北京大学");
        // A résumé last saved in 2019: 最后更新 reads that day, not today.
        savedOn(Y2019);
        // Waiting on the school name shows the education list, and with it the résumé, has loaded.
        ResumeActivity a = resumeShowing("北京大学");
        assertTrue(Backend.shows(a, lastUpdate(Y2019)));
        assertTrue(Backend.shows(a, "李明远"));
        a.findViewById(R.id.layout_resume_basic_info).performClick();
        // A card type never given: the editor still opens on the stored name.
        ResumeEditBasicInfoActivity basic = follow(a, ResumeEditBasicInfoActivity.class);
        assertEquals("李明远", ((EditText) basic.findViewById(R.id.et_name)).getText().toString());
        ((ViewGroup) a.findViewById(R.id.ll_edu_container)).getChildAt(0).performClick();
        assertTrue(follow(a, ResumeEditEduInfoActivity.class).findViewById(R.id.tv_delete).isShown());
        a.findViewById(R.id.tv_work_add).performClick();
        follow(a, ResumeEditWorkInfoActivity.class);
        // 工作经历's 添加 opens the work-entry form: typing a company's name offers the company a recruiter named in its dropdown.
        Backend.newUser("13933334444", 2);
        // The second user's own token is used, so the company is stored under that user and not
        // the signed-in one.
        Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + Backend.tokenOf("13933334444") + "\",\"corpName\":\"Quill Paper Works\"}");
        // The list screen is built directly with which set to "work" and an empty list, so its add
        // row starts the entry form.
        Activity works = Robolectric.buildActivity(com.cytavo.official.ui.WorkOrEducationExperienceListActivity.class,
                new Intent().putExtra("which", "work").putExtra("workExperienceList", new ArrayList<>())).setup().get();
        // Backend.tap returns the started form, whose search_text field is the company field with
        // the dropdown.
        android.widget.AutoCompleteTextView corp = Backend.tap(works, works.findViewById(R.id.ll_add_new_experience)).findViewById(R.id.search_text);
        corp.setText("Quill");
        // The dropdown filters what the last keystroke's search brought: it offers the company from the next keystroke on (a space).
        assertTrue(Backend.waitFor(() -> {
            // Each retry changes the text once: at length 5 it adds a trailing space, otherwise it
            // removes it, so every retry counts as a new keystroke that starts a new search.
            corp.setText(corp.length() == 5 ? "Quill " : "Quill");
            // Passes once the dropdown holds exactly one suggestion and it is the full company
            // name.
            return corp.getAdapter().getCount() == 1 && "Quill Paper Works".equals(corp.getAdapter().getItem(0));
        }));
        // With no subscription her 求职意向 block offers 添加, which opens the subscription form.
        assertTrue(a.findViewById(R.id.tv_intension_add).isShown());
        // The click must start SubscribeSetActivity, which follow checks by class name.
        a.findViewById(R.id.tv_intension_add).performClick();
        follow(a, com.cytavo.official.chat.main.subscribe.SubscribeSetActivity.class);
    }

    /** Scrolls the scroll view that holds the view, as a finger does, to bring the view to its top (none: the view stays). */
    static void scrollTo(View v) {
        // top adds up each view's top offset up to the scroll view's child, giving the view's y in
        // the scroll content. For a view at top 40 inside a child at top 300, the scroll goes to
        // 340.
        int top = 0;
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            top += c.getTop();
            // Stops at the nearest ScrollView; if no ancestor is one, the loop ends at the root
            // without scrolling.
            if (c.getParent() instanceof android.widget.ScrollView) {
                ((android.widget.ScrollView) c.getParent()).scrollTo(0, top);
                break;
            }
        }
        // Idling lets the scroll and any layout it causes finish before the view's position is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The PHONE qualifier sets the screen size the whole-in-window checks are made against.
     */
    @Test
    @Config(qualifiers = Backend.PHONE)
    public void refreshResume() throws ReflectiveOperationException {
        // Four education and four work entries make the résumé longer than the window, so its end
        // must be scrolled to.
        for (int i = 1; i <= 4; i++) {
            seedEducation("第" + i + "大学");
            call("API_SAVE_WORK", "\"corpName\":\"第" + i + "家网络科技有限公司\",\"positionName\":\"工程师\",\"jobKind\":1,\"startDate\":" + Y2015 + ",\"endDate\":" + Y2019);
        }
        savedOn(Y2019); // last saved in 2019
        ResumeActivity a = resumeShowing("刷新简历");
        // A résumé with a few entries, on a phone: its last entry, and 刷新简历, can be scrolled whole into the window.
        View lastWork = ((ViewGroup) a.findViewById(R.id.ll_work_container)).getChildAt(3);
        scrollTo(lastWork);
        assertTrue(CandidatesJobsTest.whole(lastWork));
        View refresh = a.findViewById(R.id.refresh_resume_day);
        scrollTo(refresh);
        assertTrue(CandidatesJobsTest.whole(refresh));
        // The refresh label changes to 已刷新 only once the server's reply arrives, hence the wait.
        refresh.performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(a, "已刷新")));
        // Opened again, 最后更新 reads the day of the refresh, as the screen showed it on the refresh's reply.
        assertTrue(Backend.shows(resumeShowing("已刷新"), lastUpdate(System.currentTimeMillis())));
    }

    @Test
    public void createEducationThenEditIt() {
        // 刷新简历 is waited on as the sign that the empty résumé has loaded.
        ResumeActivity a = resumeShowing("刷新简历");
        ResumeEditEduInfoActivity add = (ResumeEditEduInfoActivity) Backend.tap(a, a.findViewById(R.id.tv_edu_add));
        school(add, "南开大学");
        ((EditText) add.findViewById(R.id.et_major)).setText("数学");
        add.findViewById(R.id.ll_degree).performClick();
        // Each pick follows the tap that shows its picker, since pick works on the latest dialog.
        pick("本科");
        add.findViewById(R.id.ll_recruit).performClick();
        pick("校园招聘");
        add.findViewById(R.id.tv_start_date).performClick();
        yearsBack(8);
        add.findViewById(R.id.tv_end_date).performClick();
        yearsBack(4);
        // The major type, never chosen, is required.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写所有必填项", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the editor open with a toast rather than finishing it.
        assertFalse(add.isFinishing());
        add.findViewById(R.id.ll_major_type).performClick();
        // Two levels: the group first, then the major inside it.
        pick("工学", "计算机科学与技术");
        add.findViewById(R.id.tv_save).performClick();
        // The editor finishes only after the save is accepted.
        assertTrue(Backend.waitFor(add::isFinishing));
        ResumeActivity again = resumeShowing("南开大学");
        Activity edit = Backend.tap(again, ((ViewGroup) again.findViewById(R.id.ll_edu_container)).getChildAt(0));
        // Reopening the stored entry shows that the major, degree and recruit type all came back
        // from the server.
        assertTrue(Backend.shows(edit, "计算机科学与技术") && Backend.shows(edit, "本科") && Backend.shows(edit, "校园招聘"));
        // Typing part of a school's name lists it among the picker's suggestions; picking it fills the row.
        edit.findViewById(R.id.ll_school).performClick();
        // The intent is kept so the search result can be returned to the editor against it.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        SearchSchoolActivity search = open(SearchSchoolActivity.class, pick);
        // Its title and 返回 sit at the top, above the field.
        java.util.function.ToIntFunction<Integer> top = id -> { int[] xy = new int[2]; search.findViewById(id).getLocationInWindow(xy); return xy[1]; };
        int field = top.applyAsInt(R.id.search_content);
        assertTrue(top.applyAsInt(R.id.btnBack) < field && top.applyAsInt(R.id.title_textView) < field);
        ((EditText) search.findViewById(R.id.search_content)).setText("清华");
        android.widget.ListView offered = search.findViewById(R.id.suggest_listview);
        // Suggestions arrive after a search, so the test waits for the list to fill.
        assertTrue(Backend.waitFor(() -> offered.getCount() > 0));
        View row = Backend.row(offered, "清华大学");
        // Selecting the suggestion fills the field; addDefine then confirms it as the result.
        offered.performItemClick(row, offered.getPositionForView(row), 0);
        search.findViewById(R.id.addDefine).performClick();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("清华大学", ((TextView) edit.findViewById(R.id.tv_school)).getText().toString());
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        // The renamed entry replaces the old one rather than being added beside it.
        assertFalse(Backend.shows(resumeShowing("清华大学"), "南开大学"));
    }

    /** 教育经历's list (which nothing in the app starts): a stored entry with no description, its 修改, a new 学院 and 完成 save it. */
    @Test
    public void editCollegeOfAnEducation() {
        seedEducation("南开大学");
        // The list is built from RESUME_INFO's eduExperience array, parsed into WorkAndEdu
        // objects, and passed as the educationList extra the screen reads.
        ArrayList<com.cytavo.official.bean.WorkAndEdu> list = new ArrayList<>(java.util.Arrays.asList(com.cytavo.official.util.JsonUtil.getGson().fromJson(
                com.cytavo.official.util.JsonUtil.getGson().fromJson(call("RESUME_INFO", ""), com.google.gson.JsonObject.class).get("eduExperience"),
                com.cytavo.official.bean.WorkAndEdu[].class)));
        Activity edus = open(com.cytavo.official.ui.WorkOrEducationExperienceListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.cytavo.official.ui.WorkOrEducationExperienceListActivity.class).putExtra("which", "edu").putExtra("educationList", list));
        // The modify button is found inside the row that reads the school name.
        Backend.row(edus.findViewById(R.id.work_or_education_list), "南开大学").findViewById(R.id.btn_modify).performClick();
        Activity edit = follow(edus, com.cytavo.official.ui.EducationInfoEditUI.class);
        ((EditText) edit.findViewById(R.id.edtXueyuan)).setText("数学科学学院");
        // addDefine must be clickable once the college is typed, or the save below would not run.
        assertTrue(edit.findViewById(R.id.addDefine).isClickable());
        edit.findViewById(R.id.addDefine).performClick();
        // Both must hold: the editor finished, and the server's résumé now holds the new college.
        assertTrue(Backend.waitFor(() -> edit.isFinishing() && call("RESUME_INFO", "").contains("数学科学学院")));
    }

    @Test
    public void deleteEducation() {
        seedEducation("复旦大学");
        ResumeActivity a = resumeShowing("复旦大学");
        ((ViewGroup) a.findViewById(R.id.ll_edu_container)).getChildAt(0).performClick();
        ResumeEditEduInfoActivity edit = follow(a, ResumeEditEduInfoActivity.class);
        edit.findViewById(R.id.tv_delete).performClick();
        // tv_ok in the confirmation dialog is what sends the delete; the résumé reply must then
        // lack the school.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        assertFalse(call("RESUME_INFO", "").contains("复旦大学"));
    }

    @Test
    public void newEducationNeedsEveryRequiredField() {
        ResumeActivity a = resumeShowing("刷新简历");
        Activity edit = Backend.tap(a, a.findViewById(R.id.tv_edu_add));
        // Saving with nothing filled must mark the school as missing and keep the editor open.
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(edit.findViewById(R.id.tv_school_tip).isShown());
        TextView school = edit.findViewById(R.id.tv_school); // the empty school shows its hint in the warning colour
        assertTrue(Backend.inWindow(school) && school.getCurrentHintTextColor() == edit.getResources().getColor(R.color.text_warn));
        assertFalse(edit.isFinishing());
    }

    /**
     * Members in call's format; the numeric fields are codes that the basic editor turns into the
     * names checked in editBasicInfo.
     */
    static final String FULL_BASIC = "\"name\":\"王小雨\",\"sex\":2,\"cardType\":1,\"userTitle\":\"在职\","
            + "\"domicile\":101,\"birthday\":631152000000,\"liveCity\":101,\"workYears\":3,\"status\":1,\"mobile\":\"13900000001\","
            + "\"email\":\"xy@example.com\"";

    static String gender(Activity basicEditor) {
        // Reads the gender row's current text, so a wait on it tracks the editor's loaded data.
        return ((TextView) basicEditor.findViewById(R.id.tv_gender)).getText().toString();
    }

    @Test
    public void editBasicInfo() {
        call("EDIT_RESUME_BASIC", FULL_BASIC);
        ResumeActivity a = resumeShowing("王小雨");
        a.findViewById(R.id.layout_resume_basic_info).performClick();
        ResumeEditBasicInfoActivity edit = follow(a, ResumeEditBasicInfoActivity.class);
        // The editor names the stored ids; 女 changed to 男 reads 男 when it opens again.
        assertTrue(Backend.waitFor(() -> "女".equals(gender(edit))));
        assertTrue(Backend.shows(edit, "北京") && Backend.shows(edit, "3-5年") && Backend.shows(edit, "离职-随时到岗"));
        ((EditText) edit.findViewById(R.id.et_name)).setText("王晓雨");
        ((EditText) edit.findViewById(R.id.et_wx)).setText("wxy2024");
        edit.findViewById(R.id.ll_gender).performClick();
        pick("男");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        ResumeActivity again = resumeShowing("王晓雨");
        // The new wechat id must be in the stored résumé, not only on screen.
        assertTrue(call("RESUME_INFO", "").contains("wxy2024"));
        again.findViewById(R.id.layout_resume_basic_info).performClick();
        ResumeEditBasicInfoActivity reopened = follow(again, ResumeEditBasicInfoActivity.class);
        // The reopened editor loads the saved sex, so it must read 男 after the change.
        assertTrue(Backend.waitFor(() -> "男".equals(gender(reopened))));
    }

    static void seedWork(String corp) {
        // Every work field is given with code 1 where a code is needed; only the company name
        // varies.
        call("API_SAVE_WORK", "\"corpName\":\"" + corp + "\",\"jobKind\":1,\"jobKindName\":\"全职\",\"positionIndustry\":1,"
                + "\"positionIndustryName\":\"互联网\",\"position\":\"工程师\",\"positionFunction\":1,\"positionFunctionName\":\"开发\","
                + "\"positionExperience\":1,\"corpQuality\":1,\"corpScale\":1,\"subordinateCount\":0,\"jobCity\":1,"
                + "\"startDate\":" + Y2015 + ",\"endDate\":" + Y2019);
    }

    /**
     * The under-count field is never touched, so saving shows it is not required.
     */
    @Test
    public void addWorkLeavingTheUnderCountEmptyThenEditIt() {
        ResumeActivity a = resumeShowing("刷新简历");
        Activity add = Backend.tap(a, a.findViewById(R.id.tv_work_add));
        add.findViewById(R.id.ll_work_type).performClick();
        pick("全职");
        company(add, "星辰网络");
        add.findViewById(R.id.ll_industry).performClick();
        pick("互联网/IT", "软件开发");
        ((EditText) add.findViewById(R.id.et_job_title)).setText("工程师");
        add.findViewById(R.id.ll_job_type).performClick();
        // Three levels of the job-type picker, group, subgroup and job.
        pick("技术", "Java开发", "Java开发工程师");
        add.findViewById(R.id.tv_start_date).performClick();
        yearsBack(3);
        add.findViewById(R.id.tv_end_date).performClick();
        yearsBack(1);
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(Backend.waitFor(add::isFinishing));
        ResumeActivity again = resumeShowing("星辰网络");
        // The first work child is the entry just saved, the résumé having had none before.
        Activity edit = Backend.tap(again, ((ViewGroup) again.findViewById(R.id.ll_work_container)).getChildAt(0));
        assertTrue(Backend.shows(edit, "软件开发") && Backend.shows(edit, "Java开发工程师"));
        // Saving the reopened entry unchanged must still pass the form's checks and finish it.
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
    }

    /** In the 职位类别 picker another top category drops the jobs list of the group picked before. */
    @Test
    public void anotherJobCategoryDropsTheEarlierJobsList() {
        ResumeActivity a = resumeShowing("刷新简历");
        Activity add = Backend.tap(a, a.findViewById(R.id.tv_work_add));
        add.findViewById(R.id.ll_job_type).performClick();
        // The third name is a top category in the first column, which pick finds because it
        // searches every shown list.
        pick("技术", "Java开发", "产品");
        // Idling lets the picker replace its columns before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inDialog("产品管理") != null && inDialog("Java开发工程师") == null);
    }

    @Test
    public void editWorkWithCompanyPicker() {
        seedWork("星河科技");
        ResumeActivity a = resumeShowing("星河科技");
        ((ViewGroup) a.findViewById(R.id.ll_work_container)).getChildAt(0).performClick();
        ResumeEditWorkInfoActivity edit = follow(a, ResumeEditWorkInfoActivity.class);
        company(edit, "银河软件");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        resumeShowing("银河软件");
    }

    @Test
    public void deleteWork() {
        seedWork("远航物流");
        ResumeActivity a = resumeShowing("远航物流");
        ((ViewGroup) a.findViewById(R.id.ll_work_container)).getChildAt(0).performClick();
        ResumeEditWorkInfoActivity edit = follow(a, ResumeEditWorkInfoActivity.class);
        edit.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        assertFalse(call("RESUME_INFO", "").contains("远航物流"));
    }

    @Test
    public void refreshFromThePrompt() {
        RefreshProfileActivity prompt = open(RefreshProfileActivity.class, null);
        prompt.findViewById(R.id.btn_refresh).performClick();
        // The prompt finishes at once on the tap, before the server confirms, so the server state
        // is waited on separately.
        assertTrue(prompt.isFinishing());
        // The refresh is checked in the stored résumé, then on the résumé screen.
        assertTrue(Backend.waitFor(() -> call("RESUME_INFO", "").contains("\"refreshStatus\":true")));
        resumeShowing("已刷新");
    }

    @Test
    public void incompletePromptLeadsToTheResume() {
        InfoIncompleteActivity prompt = open(InfoIncompleteActivity.class, null);
        prompt.findViewById(R.id.btn_complete).performClick();
        // The button must start the résumé screen and also finish the prompt.
        follow(prompt, ResumeActivity.class);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void writeSelfIntroduction() {
        // An empty aboutme extra opens the editor with no earlier text.
        IntroduceMyselfUI ui = open(IntroduceMyselfUI.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroduceMyselfUI.class).putExtra("aboutme", ""));
        ((EditText) ui.findViewById(R.id.edit_myself)).setText("太短了");
        // A three-character text is rejected with the user_slow_introduce toast and nothing is
        // saved.
        ui.addDefine.performClick();
        assertEquals(ui.getString(R.string.user_slow_introduce), ShadowToast.getTextOfLatestToast());
        ((EditText) ui.findViewById(R.id.edit_myself)).setText("我做了五年移动开发，喜欢解决难题");
        ui.addDefine.performClick();
        assertTrue(Backend.waitFor(ui::isFinishing));
        // The accepted text is stored on the profile, read back from PROFILE_DETAIL.
        assertTrue(call("PROFILE_DETAIL", "").contains("我做了五年移动开发"));
    }

    @Test
    public void writeFreeTextDescription() {
        // miaoshu_type 2 makes the screen titled 工作描述; miaoshu_key is empty, so no earlier text is
        // shown.
        MiaoShuActivity ui = open(MiaoShuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MiaoShuActivity.class)
                .putExtra("miaoshu_type", 2).putExtra("miaoshu_key", ""));
        assertTrue(Backend.shows(ui, "工作描述"));
        ((EditText) ui.findViewById(R.id.edtDescr)).setText("  负责客户端架构  ");
        ui.findViewById(R.id.ll_title_btn_save).performClick();
        // The result is read from the shadow without waiting for finish; the spaces around the
        // typed text are trimmed away.
        assertEquals("负责客户端架构", shadowOf(ui).getResultIntent().getStringExtra("miaoshu_value"));
    }

    @Test
    public void editSkillTags() {
        ProfileSkillTagsEditUI ui = open(ProfileSkillTagsEditUI.class, null);
        ui.findViewById(R.id.btn_add_tag).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_msg)).setText("Kotlin");
        // tv_right confirms the dialog and adds the tag to the screen's list before addDefine
        // saves it.
        d.findViewById(R.id.tv_right).performClick();
        ui.addDefine.performClick();
        assertTrue(Backend.waitFor(ui::isFinishing));
        // A new editor loads the tags from the server, so Kotlin here shows the save took.
        ProfileSkillTagsEditUI again = open(ProfileSkillTagsEditUI.class, null);
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "Kotlin")));
    }

    @Test
    public void showMyCardAndPreviewIt() {
        // The name, the 职答 title and description, two schools and two jobs are all seeded before
        // the app starts.
        call("EDIT_RESUME_BASIC", "\"name\":\"赵一鸣\"");
        call("ZD_EDIT_PERSONAL_INFO", "\"title\":\"校园招聘大使\",\"description\":\"三年校园招聘经验\"");
        seedEducation("北京大学");
        seedEducation("复旦大学");
        seedWork("星辰网络");
        seedWork("月光科技");
        // Router 11 → 我 → 查看我的名片: the card names each education entry's degree.
        MainActivity main = Backend.fromStart();
        com.cytavo.official.chat.widget.ActivityRouter.start(main, "11", null);
        // Backend.opened returns the activity the router started from main.
        Activity old = Backend.opened(main);
        old.findViewById(R.id.radio_me).performClick();
        // The card row does not exist until the Me page is built, so the test waits for it.
        assertTrue(Backend.waitFor(() -> old.findViewById(R.id.rl_me_card) != null));
        CardActivity card = (CardActivity) Backend.tap(old, old.findViewById(R.id.rl_me_card));
        Backend.textView(card.getWindow().getDecorView(), "查看我的名片").performClick();
        SelfCardActivity self = follow(card, SelfCardActivity.class);
        assertTrue(Backend.waitFor(() -> Backend.shows(self, "赵一鸣") && Backend.shows(self, "星辰网络")));
        // The seeded major and degree code read as 数学 · 本科, and no field may print as null.
        assertTrue(Backend.shows(self, "数学 · 本科") && !Backend.shows(self, "null"));
        // Two jobs and two schools: each entry takes the card's width, under the one before.
        assertTrue(Backend.stacked(self.findViewById(R.id.ll_work_exp_group)) && Backend.stacked(self.findViewById(R.id.ll_edu_group)));
        // Under the name, the card reads the title saved on the 职答 info editor.
        assertEquals("校园招聘大使", ((TextView) self.findViewById(R.id.tv_self_user_title)).getText().toString());
        // The privacy preview's button must lead to the same card screen.
        CardPrivacyPreviewActivity preview = open(CardPrivacyPreviewActivity.class, null);
        Backend.textView(preview.getWindow().getDecorView(), "预览我的名片").performClick();
        follow(preview, SelfCardActivity.class);
    }

    @Test
    public void editMyCard() {
        // sex 2 is what makes the card read 女 below.
        call("EDIT_RESUME_BASIC", "\"name\":\"钱多多\",\"sex\":2");
        MainActivity main = meTab();
        // The Me tab shows the name once the profile loads; its row is then tapped by that name.
        assertTrue(Backend.waitFor(() -> Backend.shows(main, "钱多多")));
        CardEditActivity edit = (CardEditActivity) Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "钱多多"));
        assertTrue(Backend.waitFor(() -> "钱多多".equals(((EditText) edit.findViewById(R.id.edt_card_edit_name)).getText().toString())));
        assertTrue(Backend.shows(edit, "女"));
        // Saved without touching the gender, the card keeps it.
        ((EditText) edit.findViewById(R.id.edt_card_edit_name)).setText("钱多");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Backend.waitFor(edit::isFinishing));
        // The closing quote makes the check match a name that ends after 钱多, so the old 钱多多 cannot
        // pass it.
        assertTrue(call("RESUME_INFO", "").contains("钱多\""));
        MainActivity again = meTab();
        assertTrue(Backend.waitFor(() -> Backend.shows(again, "钱多")));
        CardEditActivity saved = (CardEditActivity) Backend.tap(again, Backend.row(again.findViewById(R.id.rv_me), "钱多"));
        assertTrue(Backend.waitFor(() -> "钱多".equals(((EditText) saved.findViewById(R.id.edt_card_edit_name)).getText().toString())));
        assertTrue(Backend.shows(saved, "女"));
        // The card's gender is the résumé's sex.
        saved.findViewById(R.id.tv_card_edit_gender).performClick();
        // The gender picked here must then read on the résumé's basic editor.
        pick("男");
        saved.findViewById(R.id.btn_save).performClick();
        assertTrue(Backend.waitFor(saved::isFinishing));
        ResumeActivity resume = resumeShowing("钱多");
        resume.findViewById(R.id.layout_resume_basic_info).performClick();
        ResumeEditBasicInfoActivity basic = follow(resume, ResumeEditBasicInfoActivity.class);
        assertTrue(Backend.waitFor(() -> "男".equals(gender(basic))));
    }

    @Test
    public void profileHomePageBlockAndUnblock() {
        // newUser returns the new user's id, used in the profile address and as hostId.
        String other = Backend.newUser("13911112222", 1);
        Backend.post("u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13911112222") + "\",\"name\":\"孙主页\"}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProfileWebViewActivity.class)
                .putExtra("url", "http://m.app.example/profile/" + other);
        // Block first, then unblock, each on a fresh page, so the second run checks that blocking
        // is undone.
        for (String action : new String[]{"屏蔽孙主页", "取消屏蔽孙主页"}) {
            ProfileWebViewActivity page = open(ProfileWebViewActivity.class, i);
            // The menu is tapped again on each retry until the page has loaded and its dialog
            // lists the action.
            assertTrue(action, Backend.waitFor(() -> {
                page.findViewById(R.id.ll_title_more).performClick();
                return pickInDialog(action);
            }));
            // The first action does not start with 取消, so it expects isInBlack 1; the second
            // expects 0.
            boolean blocked = !action.startsWith("取消");
            // SHIELD_INFO with the other user's id as hostId reads whether that user is blocked.
            assertTrue(Backend.waitFor(() -> call("SHIELD_INFO", "\"hostId\":" + other).contains("\"isInBlack\":" + (blocked ? 1 : 0))));
        }
    }

    /**
     * The method's Config replaces the class's application with Backend.Recruiter for this test
     * only.
     */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterOpensASavedResume() {
        // The seeker is created and seeded with its own token, apart from the signed-in recruiter.
        String seeker = Backend.newUser("13922223333", 1), token = Backend.tokenOf("13922223333");
        Backend.post("u/EDIT_RESUME_BASIC", "{\"_t\":\"" + token + "\",\"name\":\"周求职\"}");
        // Only school, major name and dates are given, so the card must show an entry without
        // degree codes.
        Backend.post("u/SAVE_EDUCATION", "{\"_t\":\"" + token + "\",\"schoolName\":\"浙江大学\",\"majorName\":\"统计\",\"startDate\":"
                + Y2015 + ",\"endDate\":" + Y2019 + "}");
        // A tapped profile link starts the app's launcher, which opens the card it names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A VIEW intent carrying the seeker's userId as a query parameter starts the launcher, as
        // a tapped link would.
        SplashActivity splash = open(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://m.app.example/openProfileUrl?userId=" + seeker)));
        // Three seconds of main-looper time let the launcher's delayed work run and start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        SelfCardActivity card = follow(splash, SelfCardActivity.class);
        // The card loads after opening, so it is waited on for the seeker's name and school.
        assertTrue(Backend.waitFor(() -> Backend.shows(card, "周求职") && Backend.shows(card, "浙江大学")));
    }
}
