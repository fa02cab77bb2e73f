/*
 * Exercises the app's settings, account, privacy, wallet, web-page, sharing and QR-scanning
 * screens under Robolectric, driving them by their own views and checking both what they show and
 * what the Backend server then holds, read back through Backend.post. Screens are reached the way
 * a user reaches them: open goes through the Me tab's rows of a freshly started MainActivity, from
 * builds whatever the previous screen's next started intent names, and a result from a child
 * screen is handed back by hand with receiveResult. Asynchronous replies are awaited with
 * Backend.waitFor rather than read at once. Static state outlives a single test and is reset here:
 * openToastGate reopens ToastFactory's one-toast gate before every test, toastGap lets its
 * two-second pause run out between toasts, and the WeChat sign-in given to UMShareAPI is cleared
 * in a finally block.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.privilege.activity.InvoiceActivity;
import com.cytavo.official.chat.push.PushRouter;
import com.cytavo.official.chat.setting.AboutUI;
import com.cytavo.official.chat.setting.AccountManageUI;
import com.cytavo.official.chat.setting.BlackListActivity;
import com.cytavo.official.chat.setting.EeChangePhoneActivity;
import com.cytavo.official.chat.setting.ErChangePhoneActivity;
import com.cytavo.official.chat.setting.PrivacyActivity;
import com.cytavo.official.chat.setting.PushAlertActivity;
import com.cytavo.official.chat.setting.PushNotificationActivity;
import com.cytavo.official.chat.setting.SetActivity;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.chat.wallet.activity.WalletRecordActivity;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.ui.DeliverSuccessActivity;
import com.cytavo.official.ui.DisclaimerUI;
import com.cytavo.official.ui.FeedbackUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.ResumeEditEduInfoActivity;
import com.cytavo.official.ui.SearchCompanyActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.zxinglib.zxinglibrary.example.qr_codescan.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Issue 24, second half: settings, web pages, sharing, links and QR, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class SettingsJobsTest {

    /** ToastFactory shows one toast per two seconds; the re-opening message dies with the previous test's looper. */
    @Before
    public void openToastGate() throws Exception {
        // The field is static, so set(null, true) writes the class-wide flag; without this, the
        // first toast of a test could be swallowed when the previous test ended inside the
        // two-second window.
        java.lang.reflect.Field f = ToastFactory.class.getDeclaredField("isShow");
        f.setAccessible(true);
        f.set(null, true);
    }

    /** Lets the two seconds pass in which ToastFactory shows no second toast, as a user reading the first would. */
    static void toastGap() {
        // Advances the main looper's clock, so delayed messages due within two seconds run,
        // including the one that lets ToastFactory show its next toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Builds a JSON body signed with the current token; more must be empty or begin with a comma,
     * e.g. body(",\"desUid\":5") gives {"_t":"<token>","desUid":5} and body("") gives
     * {"_t":"<token>"}.
     */
    static String body(String more) {
        return "{\"_t\":\"" + Backend.token + "\"" + more + "}";
    }

    /** The last shown dialog of the type, or null. */
    static Dialog shown(Class<? extends Dialog> type) {
        // Keeps overwriting found, so of several matching dialogs the one later in
        // getShownDialogs' order wins; dismissed dialogs are skipped by isShowing.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    /** The screen as its user opens it: the Me-tab row of the app's start, or the screen that nothing in the app starts. */
    static <T extends Activity> T open(Class<T> type) {
        // Maps each screen type that has a Me-tab row to that row's label; any other type gets
        // null and is built directly.
        String row = type == SetActivity.class ? "设置" : type == BlackListActivity.class ? "黑名单"
                : type == PrivacyActivity.class ? "隐私设置" : type == WalletActivity.class ? "钱包"
                : type == ResumeActivity.class ? "我的简历" : null;
        // Screens without a row are built on their own with no intent extras and made visible, so
        // their views are laid out and clickable.
        if (row == null) return Robolectric.buildActivity(type).setup().visible().get();
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        // The row's click makes MainActivity start the screen; from then reads and builds that
        // started intent.
        MainScreensJobsTest.row(main.findViewById(R.id.rv_me), row).performClick();
        return from(main, type);
    }

    /** Opens the screen of the type that the activity started, as the app started it. */
    static <T extends Activity> T from(Activity activity, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a later call sees only
        // activities started after this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds the screen with the very intent the app produced, so its extras are the ones the
        // app sent.
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    @Test
    public void updateCheckSaysLatestThenOffersPublishedRelease() {
        // The version row first reports the latest version, then, once a newer release is
        // published, offers it and hands its download link to the browser.
        SetActivity set = open(SetActivity.class);
        // 版本号's row reads the build's version (the pom's).
        TextView version = set.findViewById(R.id.about_version_text);
        // The build's version name is expected to be 1.0, which the release published below
        // outranks.
        assertEquals("1.0", version.getText().toString());
        assertEquals(set.findViewById(R.id.layout_about_version), version.getParent());
        set.findViewById(R.id.layout_about_version).performClick();
        assertTrue(Backend.waitFor(() -> ShadowToast.showedToast("当前为最新版本")));
        // Publishes a release whose version 99.0.0 is above the build's 1.0, so the second check
        // finds an update.
        Backend.post("/admin/release/publish", "{\"versionName\":\"99.0.0\",\"downloadUrl\":\"" + Backend.server.baseUrl()
                + "files/app.apk\",\"descp\":\"修复了一些问题\"}");
        set.findViewById(R.id.layout_about_version).performClick();
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) update.findViewById(R.id.update_content)).getText().toString());
        update.findViewById(R.id.update_id_ok).performClick();
        // Confirming the update starts an ACTION_VIEW intent on the published download address
        // rather than downloading in the app.
        Intent browser = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("files/app.apk"));
    }

    @Test
    public void feedbackOpensChatWithServiceAccount() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_feedback).performClick();
        Intent chat = shadowOf(set).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The uid is read as an int extra with default 0, so the check fails if the chat is
        // started with no uid or with it stored under another type.
        assertEquals(34639424, chat.getIntExtra("uid", 0));
    }

    @Test
    public void blacklistShowsBlockedPeopleAndUnblocks() {
        // Identity 2 makes a recruiter who gets a company and HR details; identity 1 makes a job
        // seeker who gets school details, so both row layouts are checked.
        String other = Backend.newUser("13900000077", 2), pupil = Backend.newUser("13900000078", 1);
        Backend.post("/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf("13900000077") + "\",\"fullName\":\"星海科技\"}");
        Backend.post("/auth/confirmhrinfo", "{\"_t\":\"" + Backend.tokenOf("13900000077") + "\",\"name\":\"王经理\",\"position\":\"招聘主管\"}");
        Backend.post(ApiUrls.EDIT_SCHOOL_INFO, "{\"_t\":\"" + Backend.tokenOf("13900000078") + "\",\"name\":\"林同学\",\"schoolName\":\"宁波大学\",\"majorName\":\"市场营销\"}");
        // Both people are blocked through the server before the app starts, so the blacklist
        // screen must load them from its request.
        Backend.post(ApiUrls.BLOCK_URL, body(",\"desUid\":" + other));
        Backend.post(ApiUrls.BLOCK_URL, body(",\"desUid\":" + pupil));
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        Activity screen = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "黑名单"));
        assertTrue(screen instanceof BlackListActivity && Backend.waitFor(() -> Backend.shows(screen, "王经理") && Backend.shows(screen, "林同学")));
        ListView list = screen.findViewById(R.id.list_view);
        // A recruiter's row reads the company and position, a student's the school and major.
        View student = Backend.textView(screen.getWindow().getDecorView(), "林同学");
        while (student.getParent() != list) student = (View) student.getParent();
        assertEquals("宁波大学", ((TextView) student.findViewById(R.id.tv_praise_corp)).getText().toString());
        assertEquals("市场营销", ((TextView) student.findViewById(R.id.tv_praise_position)).getText().toString());
        View hr = Backend.textView(screen.getWindow().getDecorView(), "王经理");
        while (hr.getParent() != list) hr = (View) hr.getParent();
        assertEquals("星海科技", ((TextView) hr.findViewById(R.id.tv_praise_corp)).getText().toString());
        assertEquals("招聘主管", ((TextView) hr.findViewById(R.id.tv_praise_position)).getText().toString());
        // The row's last child holds the swipe menu; its first child is the unblock button, which
        // asks for confirmation before acting.
        ViewGroup row = (ViewGroup) hr;
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick(); // the row's swipe-menu button
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The adapter counts footer views too; footers plus one means only the student's row is
        // left.
        assertTrue(Backend.waitFor(() -> list.getAdapter().getCount() == list.getFooterViewsCount() + 1));
        // The server's blacklist must no longer hold the unblocked recruiter, so the removal is
        // not only local to the list.
        assertFalse(Backend.post(ApiUrls.BLACK_LIST, body("")).contains("王经理"));
    }

    @Test
    public void seekerTurnsOnNightQuietInNotificationSettings() {
        // For a job seeker the push row opens PushNotificationActivity; the recruiter test below
        // shows the same row opening PushAlertActivity.
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_push).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), next.getComponent().getClassName());
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class, next).setup().visible().get();
        // Waiting for the invite switch to be checked confirms the screen has loaded the saved
        // settings before the night switch is read.
        assertTrue(Backend.waitFor(() -> push.inviteButton.isChecked()));
        assertFalse(push.nightPushButton.isChecked());
        push.nightPushButton.performClick();
        // The switch must reach the server; the check re-reads the push settings until
        // nightNotDisturb is true.
        assertTrue(Backend.waitFor(() -> Backend.post(ApiUrls.GET_PUSH_SETTING, body("")).contains("\"nightNotDisturb\":true")));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterTurnsOffChatAlerts() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_push).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PushAlertActivity.class.getName(), next.getComponent().getClassName());
        PushAlertActivity push = Robolectric.buildActivity(PushAlertActivity.class, next).setup().visible().get();
        SlipButton chat = push.findViewById(R.id.sb_chat);
        // The chat switch starts checked only after the settings reply arrives, so the click waits
        // for it.
        assertTrue(Backend.waitFor(chat::isChecked));
        chat.performClick();
        // Turning off chat alerts stores privateSet as false in the recruiter's push settings.
        assertTrue(Backend.waitFor(() -> Backend.post("/user/push/settings/list", body("")).contains("\"privateSet\":false")));
    }

    @Test
    public void aboutClearsCacheAndOpensAgreementAndDisclaimer() throws Exception {
        // Marks external storage as mounted so the cache directory written below is in use for the
        // About screen's size count.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SetActivity set = open(SetActivity.class);
        // The About screen reads the signed-in user from StorageUtils, so it is loaded from the
        // local database and given an avatar address.
        StorageUtils.currentUser = new DatabaseManager(RuntimeEnvironment.getApplication()).getUserDao().getUser();
        StorageUtils.currentUser.setAvatar(Backend.server.baseUrl() + "files/avatar.png");
        File cached = new File(AppConstants.CACHE_DIR, "page.json");
        cached.getParentFile().mkdirs();
        // 4096 zero bytes make the cache non-empty, so the size shown before cleaning is not 0k.
        Files.write(cached.toPath(), new byte[4096]);
        set.findViewById(R.id.layout_set_about).performClick();
        AboutUI about = Robolectric.buildActivity(AboutUI.class, shadowOf(set).getNextStartedActivity()).setup().visible().get();
        TextView size = about.findViewById(R.id.set_chean_tv);
        assertFalse("0k".equals(size.getText().toString()));
        about.findViewById(R.id.layout_set_clean).performClick();
        // Cleaning runs off the tap, so the size label is polled until it reads 0k; the file
        // itself must be gone too.
        assertTrue(Backend.waitFor(() -> "0k".equals(size.getText().toString())));
        assertFalse(cached.exists());
        about.findViewById(R.id.layout_about_service).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement page is opened in WebViewActivity with the app's own protocol address as
        // its url extra.
        assertEquals(about.getString(R.string.weburl_service_protocol), page.getStringExtra("url"));
        about.findViewById(R.id.layout_about_disclaimer).performClick();
        assertEquals(DisclaimerUI.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the word in the shown dialog that says the text. */
    static void dialogTap(String text, String word) {
        // Waits until the latest dialog is showing and holds a view reading the text, so the tap
        // hits the dialog that asks, not an earlier one.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word).performClick();
    }

    @Test
    public void seekerLinksAndUnlinksWeChatOnceWeChatCanSignIn() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_account).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(AccountManageUI.class.getName(), next.getComponent().getClassName());
        AccountManageUI account = Robolectric.buildActivity(AccountManageUI.class, next).setup().visible().get();
        SlipButton weixin = account.findViewById(R.id.weixin_bt);
        weixin.performClick();
        // With no WeChat package on the device the switch only shows a toast and stays off.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(weixin.isChecked());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name is enough for the screen to treat WeChat as
        // present.
        shadowOf(account.getPackageManager()).installPackage(wechat);
        // With no sign-in set on UMShareAPI, the sign-in fails and the dialog's cancel choice must
        // leave the switch off.
        weixin.performClick(); // WeChat signs nobody in yet: told, and 取消 leaves the switch off (issue 104)
        dialogTap("授权失败", "取消");
        assertFalse(weixin.isChecked());
        Map<String, String> me = new HashMap<>();
        me.put("uid", "wx-union-7");
        me.put("accessToken", "wx-token-7");
        me.put("name", "小王");
        // From here WeChat sign-in answers with this union id, token and name; the finally block
        // clears it so later tests start without it.
        UMShareAPI.setSignIn(SHARE_MEDIA.WEIXIN, me);
        try {
            weixin.performClick();
            // The bind reaches the server once the account's bind info holds the WeChat union id.
            assertTrue(Backend.waitFor(() -> Backend.post(ApiUrls.ACCOUNT_BIND_INFO, body("")).contains("wx-union-7")));
            assertTrue(Backend.waitFor(weixin::isChecked));
            // Left and opened again, the screen reads from the account that the WeChat is bound (issue 107).
            account.finish();
            // Rebuilding from the same intent checks that the switch's state comes from the
            // server's bind info, not from the finished screen.
            AccountManageUI again = Robolectric.buildActivity(AccountManageUI.class, next).setup().visible().get();
            // A non-empty phone title means the account reply has arrived and the switch now
            // reflects it.
            assertTrue(Backend.waitFor(() -> ((TextView) again.findViewById(R.id.account_phone_title)).length() > 0));
            weixin = again.findViewById(R.id.weixin_bt);
            assertTrue(weixin.isChecked());
            weixin.performClick(); // unlink again
            assertTrue(Backend.waitFor(() -> !Backend.post(ApiUrls.ACCOUNT_BIND_INFO, body("")).contains("wx-union-7")));
            Backend.newUser("13900000067", 1); // another account takes that WeChat: asked first, 取消 leaves it there
            // Type 3 binds the same union id to a second account directly on the server, so the
            // next switch-on meets an already-bound WeChat.
            Backend.post(ApiUrls.BIND_THIRD_PARTY, "{\"_t\":\"" + Backend.tokenOf("13900000067") + "\",\"type\":3,\"tokenId\":\"wx-union-7\"}");
            weixin.performClick();
            dialogTap("该微信号已与其他帐号绑定", "取消");
            assertFalse(weixin.isChecked());
            // 继续操作 takes that WeChat for this account: it signs in here now (issue 107).
            weixin.performClick();
            // The same conflict dialog shows again; its right-hand button reads 继续操作 and takes the
            // WeChat over.
            assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该微信号已与其他帐号绑定") != null));
            TextView replace = ShadowDialog.getLatestDialog().findViewById(R.id.tv_right);
            assertEquals("继续操作", replace.getText().toString());
            replace.performClick();
            assertTrue(Backend.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())) && weixin.isChecked());
            // Signing in with that WeChat now resolves to this test's user, so the bind moved away
            // from the second account.
            assertTrue(Backend.post(ApiUrls.THIRD_PARTY_LOGIN, "{\"type\":3,\"tokenId\":\"wx-union-7\"}").contains("\"userId\":\"" + Backend.uid + "\""));
        } finally {
            // Runs even when an assertion fails, so no later test signs in to WeChat by accident.
            UMShareAPI.setSignIn(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void qqSwitchAsksForQqNotWeChat() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_account).performClick();
        AccountManageUI account = Robolectric.buildActivity(AccountManageUI.class, shadowOf(set).getNextStartedActivity()).setup().visible().get();
        // The QQ switch must ask for QQ; with no QQ installed it shows that toast.
        account.findViewById(R.id.tencen_bt).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void recruiterBindsPhoneWithTextedCode() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_account).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(ErChangePhoneActivity.class.getName(), next.getComponent().getClassName());
        ErChangePhoneActivity phone = Robolectric.buildActivity(ErChangePhoneActivity.class, next).setup().visible().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13900000055");
        phone.findViewById(R.id.tv_get_auth_code).performClick();
        assertTrue(Backend.waitFor(() -> ShadowToast.showedToast("发送成功")));
        // Lets the send toast's two seconds pass, otherwise the gate would hide the wrong-code
        // toast below.
        toastGap();
        ((EditText) phone.findViewById(R.id.et_auth_code)).setText("000000".equals(Backend.server.captchaFor("13900000055")) ? "111111" : "000000");
        // The code typed just before is never the real one: if the server's code is 000000 the
        // screen gets 111111, otherwise 000000.
        phone.findViewById(R.id.btn_modify_phone).performClick();
        // A wrong code is answered with the screen's own code-format toast rather than a bind.
        assertTrue(Backend.waitFor(() -> ShadowToast.showedToast(phone.getString(R.string.verify_code_format_toast))));
        toastGap();
        ((EditText) phone.findViewById(R.id.et_auth_code)).setText(Backend.server.captchaFor("13900000055"));
        phone.findViewById(R.id.btn_modify_phone).performClick();
        assertTrue(Backend.waitFor(() -> ShadowToast.showedToast("绑定成功")));
        // After binding, the server's phone check answers code 1 for the new number.
        assertTrue(Backend.post(ApiUrls.CHECK_PHONE, "{\"phone\":\"13900000055\"}").contains("\"code\":1"));
    }

    @Test
    public void seekerHidesResumeFromChosenCompany() {
        // Two job seekers get names, so the recruiter's talent list below can show one and hide
        // the other.
        Backend.post("/u/EDIT_RESUME_BASIC", body(",\"name\":\"隐身的求职者\""));
        Backend.newUser("13900000571", 1);
        Backend.post("/u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13900000571") + "\",\"name\":\"公开的求职者\"}");
        PrivacyActivity privacy = open(PrivacyActivity.class);
        // The company-privacy block appears only after the privacy settings load.
        assertTrue(Backend.waitFor(() -> privacy.findViewById(R.id.ll_corp).getVisibility() == View.VISIBLE));
        CheckBox specific = privacy.findViewById(R.id.cb_privacy_corp_specific);
        privacy.findViewById(R.id.rl_privacy_corp_specific).performClick();
        assertTrue(Backend.waitFor(specific::isChecked));
        RecyclerView corps = privacy.findViewById(R.id.rv_shield_corp);
        // The add-company entry is a row in the shielded-company list and exists once the list has
        // been filled.
        assertTrue(Backend.waitFor(() -> corps.findViewById(R.id.ll_privacy_add_shield_corp) != null));
        corps.findViewById(R.id.ll_privacy_add_shield_corp).performClick();
        Intent search = shadowOf(privacy).getNextStartedActivity();
        assertEquals(SearchCompanyActivity.class.getName(), search.getComponent().getClassName());
        // The search page, opened with no extras, reads its title and shows 确定, which shields the typed name.
        SearchCompanyActivity page = Robolectric.buildActivity(SearchCompanyActivity.class, search).setup().visible().get();
        assertTrue(Backend.shows(page, "查找公司名称"));
        TextView confirm = page.findViewById(R.id.addDefine);
        // The confirm button must both read 确定 and lie inside the window, so it is actually
        // reachable by a tap.
        assertTrue("确定".equals(confirm.getText().toString()) && Backend.inWindow(confirm));
        ((EditText) page.findViewById(R.id.search_content)).setText("北京某某科技有限公司");
        confirm.performClick();
        // Confirming finishes the search page; its result is then handed to the privacy screen by
        // hand, since the two were built separately.
        assertTrue(page.isFinishing());
        shadowOf(privacy).receiveResult(search, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(Backend.waitFor(() -> Backend.shows(privacy, "北京某某科技有限公司")));
        String saved = Backend.post(ApiUrls.GET_PRIVACY_SETTINGS, body(""));
        // The saved settings must hold shieldingCompany as 2 and the typed company name.
        assertTrue(saved.contains("\"shieldingCompany\":2") && saved.contains("北京某某科技有限公司"));
        // That company's recruiter, on the app's 人才 tab, finds the other job seeker but not her.
        Backend.newUser("13900000572", 2);
        String hr = Backend.tokenOf("13900000572");
        // A recruiter whose company bears the shielded name publishes a job, so the talent list
        // has a company to filter for.
        Backend.post("/business/auth/improveCorpInfo", "{\"_t\":\"" + hr + "\",\"corpName\":\"北京某某科技有限公司\"}");
        Backend.post("api/business/job/publish/submit", "{\"_t\":\"" + hr + "\",\"name\":\"隐私测试职位\",\"cityName\":\"北京\"}");
        // Switching the app's static session to that recruiter makes the next MainActivity start
        // as the recruiter.
        com.cytavo.official.CytavoApp.userToken = com.cytavo.official.CytavoApp.token = hr;
        com.cytavo.official.CytavoApp.identity = com.cytavo.official.CytavoApp.IDENTITY_RECRUITER;
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "人才");
        RecyclerView talents = main.findViewById(R.id.rv_talents);
        assertTrue(Backend.waitFor(() -> Backend.textView(talents, "公开的求职者") != null));
        // The shielded seeker must be absent while the other one, found above, proves the list had
        // loaded.
        assertNull(Backend.textView(talents, "隐身的求职者"));
    }

    /** The in-app web page on the given address, as the callers open it. */
    static WebViewActivity page(String url, boolean shareButton) {
        // Builds the intent the app's callers send: address, share-button flag and a title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_KEY, url).putExtra(WebViewActivity.HAS_SHARE_BTN, shareButton)
                .putExtra(WebViewActivity.TITLE, "招聘会");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
    }

    @Test
    public void webPageBridgeOpensTheJobItNames() {
        String url = Backend.server.baseUrl() + "files/fair.html";
        WebViewActivity web = page(url, false);
        WebView view = web.findViewById(R.id.my_webwiew);
        // The page loads the given address unchanged.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The object the page's script calls is the one registered on the WebView under the name
        // Android.
        WebViewActivity.JsBridgeListener bridge = (WebViewActivity.JsBridgeListener) shadowOf(view).getJavascriptInterface("Android");
        bridge.runAndroidMethod("app://bridge/openJobUrl?jobId=4711"); // what the page's script calls
        // The bridge posts its work to the main looper, so the looper is run before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent job = shadowOf(web).getNextStartedActivity();
        assertEquals(PositionDetailActivity.class.getName(), job.getComponent().getClassName());
        // The job id from the bridge link travels as the jid string extra of
        // PositionDetailActivity.
        assertEquals("4711", job.getStringExtra("jid"));
    }

    @Test
    public void webPageBridgeOpensTheProfileItNames() {
        String seeker = Backend.newUser("13922224444", 1);
        Backend.post("u/EDIT_RESUME_BASIC", "{\"_t\":\"" + Backend.tokenOf("13922224444") + "\",\"name\":\"周求职\"}");
        WebViewActivity web = page(Backend.server.baseUrl() + "files/fair.html", false);
        WebView view = web.findViewById(R.id.my_webwiew);
        WebViewActivity.JsBridgeListener bridge = (WebViewActivity.JsBridgeListener) shadowOf(view).getJavascriptInterface("Android");
        // The profile link carries the new seeker's uid; the card it opens must load and show that
        // seeker's name.
        bridge.runAndroidMethod("app://bridge/openProfileUrl?userId=" + seeker);
        ShadowLooper.idleMainLooper();
        SelfCardActivity card = from(web, SelfCardActivity.class);
        assertTrue(Backend.waitFor(() -> Backend.shows(card, "周求职")));
    }

    @Test
    public void webPageBridgeServesNoOtherSiteALinkLeadsTo() {
        WebViewActivity web = page(Backend.server.baseUrl() + "files/fair.html", false);
        WebView view = web.findViewById(R.id.my_webwiew);
        String map = "http://api.map.baidu.com/direction?destination=fair"; // a link on the page to a map site
        // Does what a WebView does with a tapped link: if the client does not take it over, the
        // view loads it itself.
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, map)) view.loadUrl(map);
        assertEquals(map, shadowOf(view).getLastLoadedUrl()); // the site opens in the page
        WebViewActivity.JsBridgeListener bridge = (WebViewActivity.JsBridgeListener) shadowOf(view).getJavascriptInterface("Android");
        // The bridge object stays registered after navigating, so the page of the other site can
        // make the same call.
        bridge.runAndroidMethod("app://bridge/openJobUrl?jobId=4711"); // the same call, from that site's page
        ShadowLooper.idleMainLooper();
        // The call from the other site's page must start no screen, unlike the same call from the
        // test server's page.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void sharePanelCopiesLinkAndWeChatShareReportsNotShared() {
        String url = Backend.server.baseUrl() + "files/fair.html";
        WebViewActivity web = page(url, true);
        // The title's right button opens the share panel, which shows after a short delay, hence
        // the 100 ms of looper time.
        web.findViewById(R.id.title_btn_save).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.ll_share_url).performClick();
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the page's address on the clipboard and confirms with a toast.
        assertTrue(String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()).contains("fair.html"));
        assertTrue(ShadowToast.showedToast("链接复制成功"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With WeChat present, choosing it goes on to share; the share fails here and that failure
        // is reported by toast.
        shadowOf(web.getPackageManager()).installPackage(wechat);
        web.findViewById(R.id.title_btn_save).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_WX).performClick();
        assertTrue(Backend.waitFor(() -> ShadowToast.showedToast("分享失败")));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void inAppLinksOpenTheirScreens() {
        // The wallet's title button and invoice entry open the records and invoice screens.
        WalletActivity wallet = open(WalletActivity.class);
        wallet.findViewById(R.id.ll_title_right).performClick(); // "消费记录": page 47
        WalletRecordActivity records = from(wallet, WalletRecordActivity.class);
        // A recruiter with no spending sees the empty-records message.
        assertTrue(Backend.waitFor(() -> Backend.shows(records, "您没有消费记录哦")));
        wallet.findViewById(R.id.tv_wallet_invoice).performClick(); // page 48
        assertEquals(InvoiceActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        // a chat card's link: action 1 names a push type, action 2 a web address
        PushRouter.create().handleLink("1", "106", "{\"id\":\"88\"}", wallet);
        // Action 1 with type 106 routes as a push would, so the card's id 88 opens that job.
        Intent job = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PositionDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("88", job.getStringExtra("jid"));
        // Action 2 treats the second argument as an address and opens it in WebViewActivity.
        PushRouter.create().handleLink("2", Backend.server.baseUrl() + "files/news.html", null, wallet);
        assertEquals(WebViewActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** A camera preview frame (NV21: its luminance plane first) showing a QR code of the text at that error correction. */
    static byte[] frameShowing(String text, int width, int height, ErrorCorrectionLevel level) throws Exception {
        // The QR matrix is drawn at the full preview size, one matrix cell per frame pixel.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, Map.of(EncodeHintType.ERROR_CORRECTION, level));
        // NV21 holds a full luminance plane followed by half as many chroma bytes: a 640 by 480
        // preview needs 307200 plus 153600, 460800 bytes; the chroma part is left at zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            // Dark modules become luminance 0 and light ones 255, which the cast to byte keeps as
            // the bit pattern of -1.
            for (int x = 0; x < width; x++) frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        return frame;
    }

    @Test
    public void scanningPcCodeFromResumeEditorOpensItsPage() throws Exception {
        ResumeActivity resume = open(ResumeActivity.class);
        resume.findViewById(R.id.tv_edu_add).performClick();
        ResumeEditEduInfoActivity edu = from(resume, ResumeEditEduInfoActivity.class);
        edu.findViewById(R.id.tv_to_pc).performClick();
        Intent scan = shadowOf(edu).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scanner is built without visible, and the camera only starts when its surface is
        // reported created on the next lines.
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        scanner.surfaceCreated(preview.getHolder()); // the preview surface is ready: the camera starts
        // The scanner's camera is read from its private field, so its preview size and preview
        // callback can be driven.
        java.lang.reflect.Field f = MipcaActivityCapture.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        String pcPage = Backend.server.baseUrl() + "files/pc-login.html";
        // As a camera does, frames come one after another until one is read (ZXing can't read some symbols drawn
        // pixel-perfect, and the URL's port is new each run): the same code drawn at each error-correction level.
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            // Frames stop once one is read and the scanner is finishing, so no frame arrives at a
            // closing screen.
            if (!scanner.isFinishing()) shadowOf(camera).invokePreviewCallback(frameShowing(pcPage, size.width, size.height, level));
        }
        assertTrue(Backend.waitFor(scanner::isFinishing));
        // The scanner's result, the read address, is handed back to the education editor as the
        // camera screen would return it.
        shadowOf(edu).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertTrue(Backend.waitFor(() -> {
            Intent next = shadowOf(edu).peekNextStartedActivity();
            return next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // The scanned address opens in the web page unchanged.
        assertEquals(pcPage, shadowOf(edu).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void feedbackDraftIsKeptForNextVisit() {
        FeedbackUI feedback = open(FeedbackUI.class);
        ((EditText) feedback.findViewById(R.id.layout_feedback_content)).setText("希望增加夜间模式");
        // Leaving by back must keep the typed text, so the screen opened afresh shows it again.
        feedback.onBackPressed();
        assertTrue(feedback.isFinishing());
        FeedbackUI again = open(FeedbackUI.class);
        assertEquals("希望增加夜间模式", ((EditText) again.findViewById(R.id.layout_feedback_content)).getText().toString());
    }

    @Test
    public void applyingWithNotificationsOffPromptsOnceAWeek() {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Setting the notification op to ignored makes the app see its notifications as switched
        // off.
        shadowOf(ops).setMode(11 /* OP_POST_NOTIFICATION */, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Intent done = new Intent(app, DeliverSuccessActivity.class).putExtra("jobId", "1");
        // Reaching the delivery success screen with notifications off shows the prompt to turn
        // them on.
        DeliverSuccessActivity success = Robolectric.buildActivity(DeliverSuccessActivity.class, done).setup().get();
        Dialog prompt = shown(CustomDialog.class);
        assertEquals(app.getString(R.string.notice_dialog_commit_title), ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        prompt.findViewById(R.id.tv_cancel).performClick(); // "去开启"
        // The prompt's button opens the app's system detail settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(success).getNextStartedActivity().getAction());
        // A second visit right after must not prompt again within the week.
        Robolectric.buildActivity(DeliverSuccessActivity.class, done).setup();
        assertNull(shown(CustomDialog.class)); // not again within the week
    }

    @Test
    public void seekerChangesPhoneWithTextedCode() {
        SetActivity set = open(SetActivity.class);
        set.findViewById(R.id.layout_set_account).performClick();
        AccountManageUI account = from(set, AccountManageUI.class);
        // The account screen waits for its reply before the phone row is used.
        assertTrue(Backend.waitFor(() -> Backend.shows(account, "13900000001")));
        account.findViewById(R.id.layout_push_phone).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(EeChangePhoneActivity.class.getName(), next.getComponent().getClassName());
        EeChangePhoneActivity phone = Robolectric.buildActivity(EeChangePhoneActivity.class, next).setup().visible().get();
        ((EditText) phone.findViewById(R.id.change_phone)).setText("13900000066");
        phone.findViewById(R.id.change_getauth_code).performClick();
        // The code exists on the server only once the screen has asked for it.
        assertTrue(Backend.waitFor(() -> Backend.server.captchaFor("13900000066") != null));
        ((EditText) phone.findViewById(R.id.change_auth_code)).setText(Backend.server.captchaFor("13900000066"));
        phone.findViewById(R.id.ll_title_right).performClick(); // "确定"
        // Changing the bound phone asks for confirmation in a CustomDialog, whose cancel-id button
        // confirms.
        shown(CustomDialog.class).findViewById(R.id.tv_cancel).performClick(); // "确定" to replace the bound phone
        assertTrue(Backend.waitFor(phone::isFinishing));
        assertTrue(ShadowToast.showedToast("换绑成功"));
        // The server's phone check then answers code 1 for the new number.
        assertTrue(Backend.post(ApiUrls.CHECK_PHONE, "{\"phone\":\"13900000066\"}").contains("\"code\":1"));
    }
}
