package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.chat.position.activity.EditPositionIntroActivity;
import com.cytavo.official.chat.position.activity.EditPositionLightspotActivity;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.position.activity.PositionImportListActivity;
import com.cytavo.official.chat.position.activity.PositionPubSuccessActivity;
import com.cytavo.official.chat.position.activity.PositionTemplateActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.fragment.PositionPubFullTimeFragment;
import com.cytavo.official.chat.position.fragment.PositionPubInternshipFragment;
import com.cytavo.official.chat.position.fragment.PositionPubParttimeFragment;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.widget.wheelview.WheelView;
import com.cytavo.official.testing.Backend;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recruiter positions (issue 13): publish, edit, manage the lists, templates, import and paid refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Recruiter.class)
public class RecruiterPositionsJobsTest {

    @Test
    public void publishFullTimePositionUnverifiedSavesDraft() {
        AuthorizeStatus.clearPreChooseType();
        Activity pub = openPublish(PubPositionActivity.KIND_FULL_TIME);
        fillFullTime(pub, "安卓开发工程师");
        // 福利: a picked highlight looks unlike an unpicked one.
        pub.findViewById(R.id.ll_position_lightspot).performClick();
        Activity spots = Robolectric.buildActivity(EditPositionLightspotActivity.class,
                shadowOf(pub).getNextStartedActivityForResult().intent).setup().get();
        View picked = Backend.textView(spots.getWindow().getDecorView(), "五险一金");
        android.graphics.drawable.Drawable off = Backend.textView(spots.getWindow().getDecorView(), "弹性工作").getBackground();
        picked.performClick();
        assertTrue(picked.isSelected() && picked.getBackground() != null && off != null
                && ((GradientDrawable) picked.getBackground().getCurrent()).getColor().getDefaultColor()
                != ((GradientDrawable) off.getCurrent()).getColor().getDefaultColor());
        pub.findViewById(R.id.rl_pub).performClick();
        assertTrue(Backend.waitFor(() -> Backend.post("/business/hichat/recruit/joblist",
                "{\"_t\":\"" + Backend.token + "\",\"publishType\":\"2\"}").contains("安卓开发工程师")));
        Activity manager = meRow("职位管理");
        assertTrue(Backend.waitFor(() -> listed(manager, "安卓开发工程师")));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void publishFullTimePositionVerifiedReleasesItForSeekers() {
        verified();
        Activity manager = meRow("职位管理");
        // On 发布中 the verified recruiter's tips strip shows its close image.
        android.widget.ImageView close = manager.findViewById(R.id.iv_tips_close);
        assertTrue(close.isShown() && close.getDrawable() != null);
        Activity pub = Backend.tap(manager, manager.findViewById(R.id.ll_position_manager_pub));
        Backend.waitFor(() -> true);
        fillFullTime(pub, "资深测试工程师");
        // 薪资范围 as drawn: 3K on the lower wheel, 8K on the upper one beside it, 确定.
        press(pub.findViewById(R.id.ll_position_salary));
        salaryWheels("3K", "8K");
        press(latestDialog().findViewById(R.id.dictdialog_right_tv));
        assertEquals("3K-8K", text(pub, R.id.tv_position_salary));
        // 学历要求's last option, 博士, lies whole in the picker's window.
        press(pub.findViewById(R.id.ll_position_degree));
        ListView degrees = latestDialog().findViewById(R.id.singledict_lv);
        View last = degrees.getChildAt(degrees.getChildCount() - 1);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("博士 cut off", degrees.getLastVisiblePosition() == degrees.getCount() - 1
                && last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());
        pick("本科");
        pub.findViewById(R.id.rl_pub).performClick();
        assertTrue(Backend.waitFor(pub::isFinishing));
        assertEquals(PositionPubSuccessActivity.class.getName(),
                shadowOf(pub).getNextStartedActivity().getComponent().getClassName());
        String seeker = seeker("13900000101");
        assertTrue(Backend.post("/u/JOB_SEARCH_URL", "{\"_t\":\"" + seeker + "\",\"keyword\":\"资深测试\"}")
                .contains("资深测试工程师"));
        String jid = myPositions(1).replaceAll("(?s).*?\"jid\":\"(\\d+)\".*", "$1");
        for (String account : new String[]{"13900000111", "13900000112", "13900000113"}) CandidatesJobsTest.applicant(account, "应聘者", jid);
        Activity again = meRow("职位管理");
        assertTrue(Backend.waitFor(() -> listed(again, "资深测试工程师")));
        // Its row reads the day it was posted as its recruit time, and its three applicants as its candidates.
        assertEquals(new java.text.SimpleDateFormat("MM.dd").format(new java.util.Date()),
                String.valueOf(((android.widget.TextView) rowView(again, "资深测试工程师", R.id.tv_refresh_time)).getText()));
        assertEquals("3", String.valueOf(((android.widget.TextView) rowView(again, "资深测试工程师", R.id.tv_candidate_count)).getText()));
        // Opened from its row, the position reads the range.
        click(again, "资深测试工程师", R.id.rl_position_name);
        Activity edit = Robolectric.buildActivity(PubPositionActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(Backend.waitFor(() -> "3K-8K".equals(text(form(edit, PositionPubFullTimeFragment.class), R.id.tv_position_salary))));
    }

    @Test
    public void editDraftPositionAndReleaseIt() {
        verified();
        String jid = position("前端工程师", 2);
        Activity manager = meRow("职位管理");
        click(manager, "前端工程师", R.id.tv_edit);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(jid, edit.getStringExtra(PubPositionActivity.KEY_POSITION_JOB_ID));
        Activity pub = Robolectric.buildActivity(PubPositionActivity.class, edit).setup().get();
        View form = form(pub, PositionPubFullTimeFragment.class);
        assertTrue(Backend.waitFor(() -> "前端工程师".equals(text(form, R.id.tv_position_name))));
        ((EditText) form.findViewById(R.id.tv_position_name)).setText("前端开发工程师");
        pub.findViewById(R.id.rl_pub).performClick();
        assertTrue(Backend.waitFor(pub::isFinishing));
        assertTrue(myPositions(1).contains("前端开发工程师"));
    }

    @Test
    public void editReleasedPositionSavesIt() {
        verified();
        position("运维工程师", 1);
        Activity manager = meRow("职位管理");
        click(manager, "运维工程师", R.id.rl_position_name);
        Activity pub = Robolectric.buildActivity(PubPositionActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        View form = form(pub, PositionPubFullTimeFragment.class);
        assertTrue(Backend.waitFor(() -> "运维工程师".equals(text(form, R.id.tv_position_name))));
        // A released position can be refreshed: the save-and-refresh button shows, the limit text doesn't.
        assertTrue(pub.findViewById(R.id.ll_save_and_refresh).isShown() && !pub.findViewById(R.id.tv_refresh_limit).isShown());
        ((EditText) form.findViewById(R.id.tv_position_name)).setText("高级运维工程师");
        // A salary range: 3K on the lower wheel, 8K on the upper, 确定.
        form.findViewById(R.id.ll_position_salary).performClick();
        salaryWheels("3K", "8K");
        latestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        assertEquals("3K-8K", text(form, R.id.tv_position_salary));
        pub.findViewById(R.id.ll_save).performClick();
        assertTrue(Backend.waitFor(pub::isFinishing));
        assertTrue(myPositions(1).contains("高级运维工程师"));
        // Opened again, the stored position's form reads the range.
        Activity again = meRow("职位管理");
        click(again, "高级运维工程师", R.id.rl_position_name);
        Activity edit = Robolectric.buildActivity(PubPositionActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        View stored = form(edit, PositionPubFullTimeFragment.class);
        assertTrue(Backend.waitFor(() -> "3K-8K".equals(text(stored, R.id.tv_position_salary))));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void refreshReleasedPositionAfterPayingForIt() {
        verified();
        String jid = post("submit", "数据分析实习生", 1, 3, "\"internshipSalary\":100,\"internshipSalaryUnit\":2,\"internshipDays\":3");
        // A refresh with no paid refresh order is refused.
        assertTrue(Backend.post("/api/business/job/operate/update", "{\"_t\":\"" + Backend.token + "\",\"jid\":\"" + jid
                + "\",\"postType\":2,\"refreshType\":4}").contains("请先支付职位刷新费用"));
        Activity manager = meRow("职位管理");
        click(manager, "数据分析实习生", R.id.rl_position_name);
        Activity pub = Robolectric.buildActivity(PubPositionActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        View form = form(pub, PositionPubInternshipFragment.class);
        assertTrue(Backend.waitFor(() -> "数据分析实习生".equals(text(form, R.id.tv_position_name))
                && pub.findViewById(R.id.ll_save_and_refresh).isShown()));
        // Above the save bar, the form scrolls: dragged up, its validity field shows whole, at its own height.
        dragUp(pub, form);
        View validity = form.findViewById(R.id.et_position_valid_date);
        assertTrue(CandidatesJobsTest.whole(validity) && validity.getHeight() == unsqueezed(validity));
        press(pub.findViewById(R.id.ll_save_and_refresh));
        payRefreshByAlipay();
        assertTrue(Backend.waitFor(pub::isFinishing));
        refreshedToday("数据分析实习生");
    }

    @Test
    public void refreshReleasedFullTimePositionAfterPayingForIt() throws ReflectiveOperationException {
        verified();
        String jid = position("后端开发工程师", 1);
        Activity manager = meRow("职位管理");
        click(manager, "后端开发工程师", R.id.rl_position_name);
        Activity pub = Robolectric.buildActivity(PubPositionActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        View form = form(pub, PositionPubFullTimeFragment.class);
        assertTrue(Backend.waitFor(() -> "后端开发工程师".equals(text(form, R.id.tv_position_name))
                && pub.findViewById(R.id.ll_save_and_refresh).isShown()));
        press(pub.findViewById(R.id.ll_save_and_refresh));
        payRefreshByAlipay();
        assertTrue(Backend.waitFor(() -> Backend.post("/business/job/recruit/judgerefresh", "{\"_t\":\"" + Backend.token
                + "\",\"jobSeq\":" + jid + "}").contains("\"canRefresh\":false")));
        // The form stays open: a second 保存并刷新 the same day is refused, and no pay sheet opens.
        answered();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        long sheets = paySheets();
        press(pub.findViewById(R.id.ll_save_and_refresh));
        assertTrue(Backend.waitFor(() -> "不能刷新，请重新操作".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(sheets, paySheets());
        refreshedToday("后端开发工程师");
    }

    @Test
    public void deleteDraftPosition() {
        position("草稿职位甲", 2);
        Activity manager = meRow("职位管理");
        click(manager, "草稿职位甲", R.id.tv_delete);
        latestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(Backend.waitFor(() -> !listed(manager, "草稿职位甲")));
        assertTrue(!myPositions(2).contains("草稿职位甲"));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void republishAndDeleteStoppedPositions() {
        verified();
        stop(position("停招职位甲", 1));
        stop(position("停招职位乙", 1));
        Activity manager = meRow("职位管理");
        // A stopped row reads the day its position was posted (as 06.23).
        String posted = new java.text.SimpleDateFormat("MM.dd").format(new java.util.Date());
        assertTrue(Backend.waitFor(() -> rowView(manager, "停招职位乙", R.id.tv_released_time) != null));
        assertEquals(posted, String.valueOf(((android.widget.TextView) rowView(manager, "停招职位乙", R.id.tv_released_time)).getText()));
        // On the 已停止 page the row's date stands right of its name, not over it.
        Backend.textView(manager.getWindow().getDecorView(), "已停止").performClick();
        assertTrue(Backend.waitFor(() -> Backend.shows(manager, "停招职位乙")));
        View name = Backend.textView(manager.getWindow().getDecorView(), "停招职位乙"), date = ((View) name.getParent()).findViewById(R.id.tv_released_time);
        assertTrue(date.getWidth() > 0 && name.getRight() <= date.getLeft());
        click(manager, "停招职位甲", R.id.tv_edit_or_release);
        assertTrue(Backend.waitFor(() -> myPositions(1).contains("停招职位甲")));
        click(manager, "停招职位乙", R.id.tv_delete);
        latestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(Backend.waitFor(() -> !myPositions(3).contains("停招职位乙")));
        assertTrue(Backend.waitFor(() -> !listed(manager, "停招职位甲") && !listed(manager, "停招职位乙")));
    }

    @Test
    public void startInternshipPositionFromTemplate() {
        verified();
        post("submit", "数据分析实习生", 1, 3, "\"internshipSalary\":100,\"internshipSalaryUnit\":2,\"internshipDays\":3");
        post("submit", "后端开发工程师", 1, 1, "\"fullTimeSalaryStart\":2,\"fullTimeSalaryEnd\":3");
        post("submit", "周末促销员", 1, 4, "\"partTimeSalary\":150,\"partTimeSalaryUnit\":1");
        Activity templates = Robolectric.buildActivity(PositionTemplateActivity.class).setup().get();
        itemClick(templates, "数据分析实习生");
        // A full-time template's row reads its salary, city and experience as texts, not their ids.
        View row = Backend.row(templates.findViewById(R.id.listview), "后端开发工程师");
        assertTrue(text(row, R.id.tv_position_salary).contains("K"));
        assertEquals("北京", text(row, R.id.tv_position_city));
        assertEquals("1-3年", text(row, R.id.tv_position_degree));
        // An internship's and a part-time job's rows read their pay with its unit.
        assertEquals("100元/天", text(Backend.row(templates.findViewById(R.id.listview), "数据分析实习生"), R.id.tv_position_salary));
        assertEquals("150元/小时", text(Backend.row(templates.findViewById(R.id.listview), "周末促销员"), R.id.tv_position_salary));
        Intent open = shadowOf(templates).getNextStartedActivity();
        assertEquals(PubPositionActivity.KIND_INTERNSHIP, open.getIntExtra(PubPositionActivity.KEY_POSITION_KIND, 0));
        Activity pub = Robolectric.buildActivity(PubPositionActivity.class, open).setup().get();
        View form = form(pub, PositionPubInternshipFragment.class);
        assertTrue(Backend.waitFor(() -> "数据分析实习生".equals(text(form, R.id.tv_position_name))));
        ((EditText) form.findViewById(R.id.tv_position_name)).setText("数据分析实习生（暑期）");
        pub.findViewById(R.id.rl_pub).performClick();
        assertTrue(Backend.waitFor(() -> myPositions(1).contains("数据分析实习生（暑期）")));
    }

    /** Spaces typed into the work address are dropped and the address is kept. */
    @Test
    public void positionAddressTypedWithSpacesLosesThem() {
        Activity pub = openPublish(PubPositionActivity.KIND_FULL_TIME);
        pub.findViewById(R.id.ll_position_addr).performClick();
        returnFrom(pub, EditPositionAddrActivity.class, a -> {
            ((android.widget.TextView) a.findViewById(R.id.tv_position_city)).setText("北京");
            ((EditText) a.findViewById(R.id.auto_complete_tv)).setText("海淀区 中关村大街 1 号");
        });
        assertTrue(text(pub, R.id.tv_position_addr).endsWith("海淀区中关村大街1号"));
    }

    @Test
    public void importPositionsFromAnotherJobSite() {
        verified();
        String colleague = Backend.newUser("13900000301", 2);
        Backend.post("/stub/review", "{\"uid\":\"" + colleague + "\",\"status\":\"1\",\"corpName\":\"星河科技\"}");
        Backend.post("/api/business/job/publish/submit", "{\"_t\":\"" + Backend.tokenOf("13900000301")
                + "\",\"name\":\"区域销售经理\",\"kind\":1,\"publishType\":1,\"cityName\":\"北京\"}");
        Activity imports = Robolectric.buildActivity(PositionImportListActivity.class,
                new Intent().putExtra(PositionImportListActivity.KEY_PLATFORM, 1)).setup().get();
        ((EditText) imports.findViewById(R.id.auto_complete_tv)).setText("星河科技");
        imports.findViewById(R.id.btn_position_import).performClick();
        click(imports, "区域销售经理", R.id.cb_select);
        imports.findViewById(R.id.btn_pub).performClick();
        assertTrue(Backend.waitFor(() -> "成功发布1个职位".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(myPositions(1).contains("区域销售经理"));
    }

    @Test
    public void importFromUnknownCompanyShowsError() {
        Activity imports = Robolectric.buildActivity(PositionImportListActivity.class,
                new Intent().putExtra(PositionImportListActivity.KEY_PLATFORM, 1)).setup().get();
        ((EditText) imports.findViewById(R.id.auto_complete_tv)).setText("不存在的公司");
        imports.findViewById(R.id.btn_position_import).performClick();
        assertTrue(Backend.waitFor(() -> "没有找到有效的公司名称，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    @Config(qualifiers = Backend.PHONE)
    public void publishPartTimePositionIncompleteShowsError() {
        verified();
        Activity pub = openPublish(PubPositionActivity.KIND_PART_TIME);
        View form = form(pub, PositionPubParttimeFragment.class);
        // No type is picked yet: no sub-type row nor its divider stands between 职位类型 and 职位名称.
        assertTrue(!form.findViewById(R.id.ll_position_sub_type).isShown() && !form.findViewById(R.id.divider_position_sub_type).isShown());
        // 工作时间 offers the week's slots, 周一上午 first.
        form.findViewById(R.id.ll_position_time).performClick();
        android.widget.GridView slots = latestDialog().findViewById(R.id.grid_view);
        assertEquals("周一上午", ((DictUnit) slots.getAdapter().getItem(0)).name);
        slots.performItemClick(null, 0, 0);
        latestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        assertEquals("周一上午", text(form, R.id.tv_position_time));
        // Every field but the type is filled: still refused.
        ((EditText) form.findViewById(R.id.tv_position_name)).setText("周末促销员");
        ((EditText) form.findViewById(R.id.et_position_salary)).setText("150");
        form.findViewById(R.id.ll_position_settling).performClick();
        pick("日结");
        form.findViewById(R.id.ll_position_intro).performClick();
        returnFrom(pub, EditPositionIntroActivity.class, a -> ((EditText) a.findViewById(R.id.et_position_intro)).setText("周末卖场促销"));
        form.findViewById(R.id.ll_position_addr).performClick();
        returnFrom(pub, EditPositionAddrActivity.class, a -> {
            ((android.widget.TextView) a.findViewById(R.id.tv_position_city)).setText("北京");
            ((EditText) a.findViewById(R.id.auto_complete_tv)).setText("海淀区中关村大街1号");
        });
        pub.findViewById(R.id.rl_pub).performClick();
        Backend.waitFor(() -> true);
        assertEquals(pub.getString(R.string.position_pub_info_uncomplete), ShadowToast.getTextOfLatestToast());
        assertTrue(!myPositions(1).contains("周末促销员") && !myPositions(2).contains("周末促销员"));
        // A type with sub-types (家教 → 小学家教) shows the sub-type row with its groups.
        form.findViewById(R.id.ll_position_type).performClick();
        pick("家教");
        pick("小学家教");
        assertTrue(form.findViewById(R.id.ll_position_sub_type).isShown());
        assertEquals("学科", text(form, R.id.tv_position_sub_type_title));
        // The sub-type dialog draws its options: a tap on 小学家教 as shown picks it, 确定 takes it, and 发布 stores the position.
        press(form.findViewById(R.id.ll_position_sub_type));
        Dialog sub = latestDialog();
        android.widget.GridView course = sub.findViewById(R.id.gv_course);
        assertTrue("grid has no height", course.getHeight() > 0 && Backend.inWindow(course.getChildAt(0)));
        touch(sub.getWindow().getDecorView(), course.getChildAt(0));
        press(sub.findViewById(R.id.dictdialog_right_tv));
        assertEquals("小学家教", text(form, R.id.tv_position_sub_type));
        pub.findViewById(R.id.rl_pub).performClick();
        assertTrue(Backend.waitFor(() -> myPositions(1).contains("周末促销员")));
        // Opened from its row in 职位管理, the stored position's page reads its type as picked.
        Activity manager = meRow("职位管理");
        click(manager, "周末促销员", R.id.rl_position_name);
        Activity edit = Robolectric.buildActivity(PubPositionActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        View stored = form(edit, PositionPubParttimeFragment.class);
        assertTrue(Backend.waitFor(() -> "周末促销员".equals(text(stored, R.id.tv_position_name))));
        assertEquals("小学家教", text(stored, R.id.tv_position_type));
    }

    /** A part-time position stored with an empty list of time slots opens in its form from 职位管理, its 工作时间 blank. */
    @Test
    public void editPartTimePositionWithNoTimeSlots() {
        Activity edit = storedPartTimeWithNoTimeSlots("周末传单员");
        View stored = form(edit, PositionPubParttimeFragment.class);
        assertTrue(Backend.waitFor(() -> "周末传单员".equals(text(stored, R.id.tv_position_name))));
        assertEquals("", text(stored, R.id.tv_position_time));
    }

    /** A part-time position opened from 职位管理, its salary cleared: back asks before leaving. */
    @Test
    public void leavePartTimePositionWithClearedSalaryAsksFirst() {
        Activity edit = storedPartTimeWithNoTimeSlots("周末理货员");
        View stored = form(edit, PositionPubParttimeFragment.class);
        assertTrue(Backend.waitFor(() -> "150".equals(text(stored, R.id.et_position_salary))));
        ((EditText) stored.findViewById(R.id.et_position_salary)).setText("");
        edit.findViewById(R.id.iv_back).performClick();
        assertTrue(latestDialog() instanceof com.cytavo.business.widget.CustomDialog && latestDialog().isShowing() && !edit.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A verified recruiter's part-time position of that name, stored with an empty list of time slots, opened from its row in 职位管理. */
    private static Activity storedPartTimeWithNoTimeSlots(String name) {
        verified();
        post("submit", name, 1, 4, "\"partTime\":\"[]\",\"partTimeSalary\":150,\"partTimeSalaryUnit\":2,"
                + "\"partTimeSalarySettling\":1,\"partTimeSalarySettlingName\":\"日结\"");
        Activity manager = meRow("职位管理");
        click(manager, name, R.id.rl_position_name);
        return Robolectric.buildActivity(PubPositionActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
    }

    /** Taps the view as a user can: only a shown, enabled view takes the tap. */
    static void press(View v) {
        assertTrue("not tappable: " + v, v.isShown() && v.isEnabled());
        v.performClick();
    }

    /** In the refresh pay dialog: Alipay, 确认支付, paid (the provider's notification) before the app asks the order's status. */
    static void payRefreshByAlipay() {
        // The sheet slides in shown a moment after the dialog opens.
        assertTrue(Backend.waitFor(() -> latestDialog().findViewById(R.id.ll_pay_type) != null
                && latestDialog().findViewById(R.id.ll_pay_type).isShown()));
        press(latestDialog().findViewById(R.id.ll_pay_type));
        press((View) Backend.textView(latestDialog().findViewById(R.id.containerview), "支付宝").getParent());
        com.alipay.sdk.app.PayTask.setNextResult(java.util.Collections.singletonMap("resultStatus", "9000"));
        assertEquals("确认支付", text(latestDialog().getWindow().getDecorView(), R.id.tv_pay));
        // The sheet reads the refresh's price.
        assertEquals("支付¥10", text(latestDialog().getWindow().getDecorView(), R.id.tv_pay_amount));
        press(latestDialog().findViewById(R.id.rl_pay));
        java.util.regex.Matcher order = java.util.regex.Pattern.compile("\"orderId\":\"(\\d+)\"[^{}]*\"prepayId\"").matcher("");
        assertTrue(Backend.waitFor(() -> order.reset(Backend.post("/business/talk/pay/orders", "{\"_t\":\"" + Backend.token + "\"}")).find()));
        Backend.post("u/ALIPAY_NOTIFY", "{\"out_trade_no\":\"" + order.group(1) + "\",\"trade_status\":\"TRADE_SUCCESS\"}");
    }

    /** Turns the open salary picker's wheels, as drawn, to the two bounds (the upper wheel offers the bounds above the lower one). */
    static void salaryWheels(String low, String high) {
        List<String> bounds = new ArrayList<>();
        for (DictUnit u : DictDataManager.loadUnits(RuntimeEnvironment.getApplication(), DictDataManager.DictType.FULLTIME_SALARY_WEB)) {
            bounds.add(u.name);
        }
        turn(latestDialog(), R.id.firstWheelView, bounds.indexOf(low));
        turn(latestDialog(), R.id.secondWheelView, bounds.indexOf(high) - bounds.indexOf(low) - 1);
    }

    /** A finger drags the wheel, where it shows in the dialog's window, up a row at a time until it stands on that item. */
    static void turn(Dialog dialog, int id, int item) {
        WheelView wheel = dialog.findViewById(id);
        assertTrue("wheel not on screen", Backend.inWindow(wheel));
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, row = 40 * wheel.getResources().getDisplayMetrics().density;
        View window = dialog.getWindow().getDecorView();
        for (int i = 0; i < 30 && wheel.getCurrentItem() < item; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y + row / 2, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y - row / 2, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y - row / 2, 0));
        }
        assertEquals(item, wheel.getCurrentItem());
    }

    /** A finger's tap on the middle of the view, as it lies in the window; a list clicks its item once the pressed state has shown. */
    static void touch(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
    }

    /** A finger's drag from near the view's bottom to near its top. */
    static void dragUp(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() - 10, dy = (view.getHeight() - 20) / 10f;
        View window = activity.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, android.view.MotionEvent.ACTION_MOVE, x, y - dy * i, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 550, android.view.MotionEvent.ACTION_UP, x, y - dy * 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view's height given all the room it asks for at its width. */
    static int unsqueezed(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    /** How many pay sheets have been opened so far. */
    static long paySheets() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.cytavo.official.chat.pay.DjPayWidgetDialog).count();
    }

    /** Refreshed, the position can't be refreshed again today: reopened from 职位管理, its limit text shows. */
    static void refreshedToday(String name) {
        Activity again = meRow("职位管理");
        click(again, name, R.id.rl_position_name);
        Activity edit = Robolectric.buildActivity(PubPositionActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(Backend.waitFor(() -> edit.findViewById(R.id.tv_refresh_limit).isShown()));
        assertEquals("该职位今天已刷新，每个职位每天只能刷新一次", text(edit, R.id.tv_refresh_limit));
    }

    /**
     * Lets the app's requests still in flight finish before the next test: the request queue outlives
     * a test's main looper, and a request whose reply was never delivered holds back later requests
     * to the same address. Then lets the toast pause (ToastFactory shows one toast per two seconds,
     * ended by a delayed message) run out, as it would have on the device.
     */
    @After
    public void finishRequests() throws ReflectiveOperationException {
        answered();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // A screen that polls (the flash queue) has sent more while idling: their replies are not for the next test.
        RequestManager.getInstance().cancelAll();
    }

    /** Waits until every request and upload the app sent through RequestManager or HttpManager has had its reply delivered, and taken. */
    static void answered() throws ReflectiveOperationException {
        java.lang.reflect.Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
        f.setAccessible(true);
        Object[][] clients = {{RequestManager.getInstance(), "volleyQueue", "fileQueue"},
                {com.cytavo.official.chat.http.HttpManager.getInstance(), "requestQueue", "uploadQueue"}};
        for (Object[] client : clients) {
            for (int i = 1; i < client.length; i++) {
                java.lang.reflect.Field q = client[0].getClass().getDeclaredField((String) client[i]);
                q.setAccessible(true);
                java.util.Set<?> current = (java.util.Set<?>) f.get(q.get(client[0]));
                Backend.waitFor(() -> {
                    synchronized (current) {
                        return current.isEmpty();
                    }
                });
            }
        }
        // RequestManager hands a legacy reply (NetworkManager's) to its listener on a pool thread.
        java.lang.reflect.Field pool = RequestManager.class.getDeclaredField("executor");
        pool.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor legacy = (java.util.concurrent.ThreadPoolExecutor) pool.get(RequestManager.getInstance());
        Backend.waitFor(() -> legacy.getActiveCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The recruiter's screen behind the Me-tab row of that name, from the app's start. */
    static Activity meRow(String row) {
        com.cytavo.official.chat.main.MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        return Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), row));
    }

    /** The root view of the publish screen's form of that kind (the three forms share their view ids). */
    static View form(Activity pub, Class<?> kind) {
        for (Fragment f : ((FragmentActivity) pub).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no form " + kind);
    }

    /** Clicks the list item named so, as a tap on its row does. */
    static void itemClick(Activity activity, String name) {
        assertTrue("no item " + name, Backend.waitFor(() -> {
            for (ListView lv : all(activity.getWindow().getDecorView(), ListView.class)) {
                ListAdapter a = lv.getAdapter();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    if (named(a.getItem(i), name)) {
                        lv.performItemClick(a.getView(i, null, lv), i, a.getItemId(i));
                        return true;
                    }
                }
            }
            return false;
        }));
        Backend.waitFor(() -> true);
    }

    /** A full-time position of the signed-in recruiter, stored through the publish route the app posts to. */
    static String position(String name, int publishType) {
        return post("submit", name, publishType, 1, "\"fullTimeSalaryStart\":1,\"fullTimeSalaryEnd\":1");
    }

    /** Posts a position of a kind (1 full-time, 3 internship, 4 part-time) with the form's common fields. */
    static String post(String route, String name, int publishType, int kind, String fields) {
        String reply = Backend.post("/api/business/job/publish/" + route, "{\"_t\":\"" + Backend.token + "\",\"name\":\""
                + name + "\",\"kind\":" + kind + ",\"publishType\":" + publishType + ",\"positionFunction\":10201," + fields + ","
                + "\"experience\":2,\"experienceName\":\"1-3年\","
                + "\"degree\":4,\"degreeName\":\"本科\","
                + "\"intro\":\"岗位职责说明\",\"city\":1,\"cityName\":\"北京\",\"workingAddr\":\"中关村大街1号\"}");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"jid\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    /** Stops a position through the route the position detail screen posts to. */
    static void stop(String jid) {
        Backend.post("/api/business/job/operate/stopJob", "{\"_t\":\"" + Backend.token + "\",\"jid\":\"" + jid + "\"}");
    }

    /** The recruiter's positions of one publish type (1 released, 2 draft, 3 stopped) as the lists load them. */
    static String myPositions(int publishType) {
        return Backend.post("/api/business/hichat/recruit/joblist", "{\"_t\":\"" + Backend.token
                + "\",\"publishType\":" + publishType + "}");
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return String.valueOf(((android.widget.TextView) root.findViewById(id)).getText());
    }

    /** Clicks the view of that id in the list row that shows the text. */
    static void click(Activity activity, String text, int id) {
        View[] hit = new View[1];
        assertTrue("no row " + text, Backend.waitFor(() -> rowView(activity, text, id) != null));
        // The user taps a list that has settled: a load still on its way would replace the rows under the tap.
        try {
            answered();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        assertTrue("no row " + text, Backend.waitFor(() -> (hit[0] = rowView(activity, text, id)) != null));
        hit[0].performClick();
        Backend.waitFor(() -> true);
    }

    /** The view of that id in the row the list's adapter makes for the item named so (rows are not laid out here). */
    static View rowView(Activity activity, String text, int id) {
        for (ListView lv : all(activity.getWindow().getDecorView(), ListView.class)) {
            ListAdapter a = lv.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (named(a.getItem(i), text)) {
                    View v = a.getView(i, null, lv).findViewById(id);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** The stand-in's reviewer passes the recruiter's verification, and the app reads its status. */
    static void verified() {
        Backend.post("/stub/review", "{\"uid\":\"" + Backend.uid + "\",\"status\":\"1\",\"corpName\":\"星河科技\"}");
        AuthorizeStatus.requestPreChooseType(RuntimeEnvironment.getApplication());
        assertTrue(Backend.waitFor(AuthorizeStatus::hasAuthorized));
    }

    /** A job seeker signed up at the stand-in; returns the seeker's session token. */
    static String seeker(String account) {
        Backend.newUser(account, 1);
        return Backend.tokenOf(account);
    }

    static Activity openPublish(int kind) {
        Intent i = new Intent().putExtra(PubPositionActivity.KEY_POSITION_KIND, kind);
        Activity a = Robolectric.buildActivity(PubPositionActivity.class, i).setup().get();
        Backend.waitFor(() -> true);
        return a;
    }

    /** Fills the full-time form through its pickers and the intro and address screens. */
    static void fillFullTime(Activity pub, String name) {
        pub.findViewById(R.id.ll_position_type).performClick();
        pick("技术");
        pick("Android开发");
        pick("Android开发工程师");
        ((EditText) pub.findViewById(R.id.tv_position_name)).setText(name);
        pub.findViewById(R.id.ll_position_salary).performClick();
        latestDialog().findViewById(R.id.dictdialog_right_tv).performClick();
        pub.findViewById(R.id.ll_position_exp).performClick();
        pick("1-3年");
        pub.findViewById(R.id.ll_position_degree).performClick();
        pick("本科");
        pub.findViewById(R.id.ll_position_intro).performClick();
        returnFrom(pub, EditPositionIntroActivity.class, a -> ((EditText) a.findViewById(R.id.et_position_intro))
                .setText("负责安卓客户端开发"));
        pub.findViewById(R.id.ll_position_addr).performClick();
        returnFrom(pub, EditPositionAddrActivity.class, a -> {
            ((android.widget.TextView) a.findViewById(R.id.tv_position_city)).setText("北京");
            ((EditText) a.findViewById(R.id.auto_complete_tv)).setText("海淀区中关村大街1号");
        });
    }

    /** Opens the screen the host just started, lets the user act on it, saves, and hands its result back. */
    static <T extends Activity> void returnFrom(Activity host, Class<T> cls, java.util.function.Consumer<T> act) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, started).setup().get();
        act.accept(screen);
        screen.findViewById(R.id.btn_save).performClick();
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Backend.waitFor(() -> true);
    }

    static Dialog latestDialog() {
        Backend.waitFor(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /** Picks the entry of that name in the lists of the open picker. */
    static void pick(String name) {
        for (int round = 0; round < 3; round++) {
            Dialog d = latestDialog();
            for (ListView lv : all(d.getWindow().getDecorView(), ListView.class)) {
                ListAdapter a = lv.getAdapter();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    Object it = a.getItem(i);
                    if (it instanceof DictUnit && name.equals(((DictUnit) it).name)) {
                        lv.performItemClick(lv.getChildAt(0), i, i);
                        Backend.waitFor(() -> true);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no picker entry " + name);
    }

    /** Whether a list on the screen holds an item named so (its name, job name or user name). */
    static boolean listed(Activity activity, String text) {
        for (ListView lv : all(activity.getWindow().getDecorView(), ListView.class)) {
            ListAdapter a = lv.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (named(a.getItem(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean named(Object item, String text) {
        if (item == null) {
            return false;
        }
        for (String f : new String[]{"name", "jobName", "userName", "keyword"}) {
            try {
                if (text.equals(item.getClass().getField(f).get(item))) {
                    return true;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return text.equals(String.valueOf(item));
    }

    static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
