/*
 * Robolectric tests that open the résumé, settings, followed-company and other screens and work
 * their dialogs, list pickers and icon views as a user would, then check that each choice or click
 * reaches the screen's own code. pick scans a ListView's adapter for the row showing a text, using
 * holds' recursive search, and clicks that row. The other tests reach rows by climbing parents
 * from a TextView that Backend.textView finds. Server state is set up and checked through
 * Backend.post.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.setting.ErChangePhoneActivity;
import com.cytavo.official.chat.setting.SetActivity;
import com.cytavo.official.chat.widget.ActivityRouter;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.AttentionCorpActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.ImagePreviewActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.ResumeEditEduInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 9: dictionary pickers, dialogs and lists reaching the screen's own code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class WidgetsJobsTest {

    /** Clicks the row of the list that shows the text, as a finger would. */
    static void pick(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // getView with a null convertView builds a fresh row for each index, so rows not yet
            // laid out can still be matched. The click then uses that index and its item id.
            View row = a.getView(i, null, list);
            if (holds(row, text)) {
                list.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        // If no row matches, the test fails and the message names the text.
        throw new AssertionError("no row " + text);
    }

    /** Whether the view or one under it is a text view showing exactly the text. */
    static boolean holds(View v, String text) {
        // The text must match exactly, not as a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // The search goes depth-first through the children and stops at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void degreePickerChoiceReachesEducationEditor() {
        ResumeActivity resume = SettingsJobsTest.open(ResumeActivity.class);
        resume.findViewById(R.id.tv_edu_add).performClick();
        ResumeEditEduInfoActivity screen = SettingsJobsTest.from(resume, ResumeEditEduInfoActivity.class);
        screen.findViewById(R.id.ll_degree).performClick();
        // The latest dialog is the degree picker opened by the click just before.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView degrees = picker.findViewById(R.id.singledict_lv);
        // The picker must offer exactly six degrees.
        assertEquals(6, degrees.getAdapter().getCount());
        pick(degrees, "本科");
        assertEquals("本科", ((TextView) screen.findViewById(R.id.tv_degree)).getText().toString());
    }

    @Test
    public void deleteConfirmDialogCancelsThenDeletes() {
        // The pattern captures the digits of the new entry's id whether the reply quotes it or
        // not: "id":"57" and "id":57 both give 57.
        Matcher id = Pattern.compile("\"id\":\"?(\\d+)").matcher(Backend.post(ApiUrls.SAVE_EDUCATION,
                "{\"_t\":\"" + Backend.token + "\",\"schoolName\":\"北京大学\",\"major\":101,\"degree\":4,\"isUnify\":1,"
                + "\"startDate\":1441036800000,\"endDate\":1561910400000}"));
        assertTrue(id.find());
        // The entry in the résumé's education list opens the editor with it.
        ResumeActivity resume = SettingsJobsTest.open(ResumeActivity.class);
        ViewGroup entries = resume.findViewById(R.id.ll_edu_container);
        assertTrue(Backend.waitFor(() -> Backend.textView(entries, "北京大学") != null));
        View entry = Backend.textView(entries, "北京大学");
        while (entry.getParent() != entries) entry = (View) entry.getParent();
        // The climb stops at the container's direct child, the view that is clicked to open the
        // editor.
        entry.performClick();
        ResumeEditEduInfoActivity screen = SettingsJobsTest.from(resume, ResumeEditEduInfoActivity.class);
        screen.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除?", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        // Cancel must close the dialog and leave the editor open.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Confirming must end with the editor finishing.
        assertTrue(Backend.waitFor(screen::isFinishing));
        // The backend's reply to a delete of the same id with type 0 is then checked for code 1.
        assertTrue(Backend.post(ApiUrls.DELETE_RESUME_ITEM, "{\"_t\":\"" + Backend.token + "\",\"type\":0,\"id\":" + id.group(1) + "}")
                .contains("\"code\":1"));
    }

    @Test
    public void followedCompanyListItemOpensTheCompany() {
        // newUser's return value is used as each company's id, both in the follow request and in
        // the started intent's extra.
        String corp = Backend.newUser("13900000041", 2), bank = Backend.newUser("13900000042", 2);
        Backend.post("/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf("13900000041") + "\",\"fullName\":\"云帆科技有限公司\",\"industry\":101,\"nature\":2,\"address\":\"杭州西湖区文三路1号\"}");
        Backend.post("/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf("13900000042") + "\",\"fullName\":\"海港银行\",\"industry\":201,\"nature\":1,\"address\":\"深圳南山区科技园1号\"}");
        // Both companies are followed in one request, with their ids joined by a comma.
        Backend.post(ApiUrls.URL_FOLLOW_CORPS, "{\"_t\":\"" + Backend.token + "\",\"corpId\":\"" + corp + "," + bank + "\",\"type\":0}");
        MainActivity main = Backend.fromStart();
        ActivityRouter.start(main, "10", null); // the followed companies
        AttentionCorpActivity screen = SettingsJobsTest.from(main, AttentionCorpActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.attention_pull_listview)).getRefreshableView();
        assertTrue(Backend.waitFor(() -> Backend.shows(screen, "云帆科技有限公司") && Backend.shows(screen, "海港银行")));
        // Each row's line reads its company's industry, city and nature.
        View row = Backend.textView(screen.getWindow().getDecorView(), "海港银行");
        while (row.getParent() != list) row = (View) row.getParent();
        // The expected quality line for the bank created above joins three parts with "|". The
        // next check is the same for the other company.
        assertEquals("银行|深圳|国企", ((TextView) row.findViewById(R.id.quality)).getText().toString());
        row = Backend.textView(screen.getWindow().getDecorView(), "云帆科技有限公司");
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals("软件开发|杭州|民营", ((TextView) row.findViewById(R.id.quality)).getText().toString());
        // The click goes at the row's adapter position with item id 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent company = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyIndexUI.class.getName(), company.getComponent().getClassName());
        // The corpId extra, read as a long with a default of 0, must equal the first company's
        // parsed id.
        assertEquals(Long.parseLong(corp), company.getLongExtra("corpId", 0));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void iconOnlyControlsShowTheirImage() {
        // The web page's back and forward, a chat picture's back and save.
        Activity web = SettingsJobsTest.page("http://127.0.0.1/", false);
        // A single picture message with empty JSON content is enough to open the preview.
        com.cytavo.official.cache.im.model.MMessage picture = new com.cytavo.official.cache.im.model.MMessage();
        picture.msgType = 1003;
        picture.content = new com.google.gson.JsonObject();
        java.util.ArrayList<com.cytavo.official.cache.im.model.MMessage> chat = new java.util.ArrayList<>();
        chat.add(picture);
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImagePreviewActivity.class).putExtra("messages", chat).putExtra("cur_message", picture)).setup().get();
        // 设置's 帐号 opens the phone change with its two clear icons; 职位管理's 已停止 hint bar has its close.
        SetActivity set = SettingsJobsTest.open(SetActivity.class);
        set.findViewById(R.id.layout_set_account).performClick();
        // The intent started by the account row's click is used to build the phone-change screen.
        Activity phone = Robolectric.buildActivity(ErChangePhoneActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        Activity manager = RecruiterPositionsJobsTest.meRow("职位管理");
        // Each entry pairs a screen with the id of an icon on it.
        Object[][] icons = {{web, R.id.ivBackward}, {web, R.id.ivForward}, {preview, R.id.button_back}, {preview, R.id.button_download},
                {phone, R.id.iv_phone_clear}, {phone, R.id.iv_auth_code_clear}, {manager, R.id.iv_close_hint}};
        for (Object[] icon : icons) {
            // The icon's resource entry name is the failure message, so a missing drawable names
            // its icon.
            assertNotNull(((Activity) icon[0]).getResources().getResourceEntryName((Integer) icon[1]),
                    ((ImageView) ((Activity) icon[0]).findViewById((Integer) icon[1])).getDrawable());
        }
    }
}
