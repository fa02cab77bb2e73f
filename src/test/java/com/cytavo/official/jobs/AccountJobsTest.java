/*
 * Runs the sign-in, registration, recovery and account screens end to end under Robolectric
 * against the Backend test server. The tests click views and follow started intents instead of
 * calling screen code. login builds a fresh way in for each test: it resets the process-wide token
 * and request singletons, reports Wi-Fi, grants permissions, and walks the splash and side choice
 * to LoginActivity. Every screen is opened through open, so closeScreens can destroy it after a
 * settle. The waitFor, next, toast and dialog helpers poll because replies arrive asynchronously.
 * Tests configured with Backend.Seeker start from a signed-in seeker.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.chat.authentication.activity.CompleteRecruitInfoActivity;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.chat.login.FindPassActivity;
import com.cytavo.official.chat.login.RegisterActivity;
import com.cytavo.official.chat.login.ResetPassActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import android.content.pm.PackageInfo;
import android.widget.RadioButton;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.chat.gxb.LogOffActivity;
import com.cytavo.official.chat.login.IdentityActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.http.RequestManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import com.cytavo.official.ui.AccountBindUI;
import com.cytavo.official.ui.FindBackPwdActivity2;
import com.cytavo.official.ui.FindBackPwdInputActivity;
import com.cytavo.official.ui.PhoneErrorActivity;
import com.cytavo.official.ui.ResetPasswordActivity;
import com.cytavo.official.ui.VerifyMobileActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.ui.GetIdentCodeActivity;
import com.cytavo.official.ui.SetPwdActivity;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeAuditFailDialog;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.cache.DataCacheManager;
import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.text.method.PasswordTransformationMethod;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.login.AddInfoActivity;
import com.cytavo.official.chat.login.LoginActivity;
import com.cytavo.official.chat.login.LoginVerifyActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.testing.FileImageDecoder;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: launch, sign-in and account, through the app's own screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public class AccountJobsTest {

    /**
     * The seeker's phone number. Several tests register it with Backend.newUser(SEEKER, 1) and
     * sign in with the password secret.
     */
    private static final String SEEKER = "13900000001";

    /** ToastFactory shows one toast per two seconds: open its gate and forget earlier toasts. */
    @Before
    public void freshToasts() throws Exception {
        // ToastFactory's isShow and ButterKnife's enabled are static fields, so they carry over
        // from test to test. Reflection sets both open before each test.
        java.lang.reflect.Field f = ToastFactory.class.getDeclaredField("isShow");
        f.setAccessible(true);
        f.set(null, true);
        f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        // Forgets earlier toasts, so the next toast read belongs to this test.
        ShadowToast.reset();
    }

    /**
     * Static because the helpers that open screens are static. closeScreens empties it after each
     * test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Screens subscribe to the process-wide EventBus: close the ones a test opened. First let replies on
     * their way arrive: Volley holds back later requests to the same address until an earlier one is delivered.
     */
    @After
    public void closeScreens() {
        settle();
        // Each screen goes through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass makes any intent, including one another screen started, open the given class.
        // setup takes the screen through creation to a resumed, visible state.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        opened.add(c);
        return c.get();
    }

    /** A new user's way in: the splash screen (the stand-in up, on Wi-Fi), the side chosen, the sign-in screen. */
    private static LoginActivity login(int side) {
        // Called on every login, so each test that signs in has the server running.
        Backend.start();
        // What a signed-in user of an earlier test left in the process.
        CytavoApp.userToken = null;
        // Pending requests are cancelled before the singletons are dropped. No reply meant for an
        // earlier test's screen then reaches this test's screens, and new singletons are built on
        // next use.
        if (RequestManager.instance != null) RequestManager.instance.cancelAll();
        RequestManager.instance = null;
        HttpManager.instance = null;
        // A connected Wi-Fi network is reported as active through the ConnectivityManager shadow.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // All permissions the chain may ask for are granted up front, so no permission request
        // interrupts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // next waits for the splash to start the side-choice screen, and open builds that screen
        // from the started intent.
        IdentityActivity identity = open(IdentityActivity.class, next(open(SplashActivity.class, new Intent())));
        // The side is chosen by the words its button shows.
        Backend.textView(identity.getWindow().getDecorView(), side == 1 ? "我是求职者" : "我是招聘者").performClick();
        return open(LoginActivity.class, next(identity));
    }

    /** The sign-in screen's register link and the screen it opens. */
    static RegisterActivity register(int side) {
        LoginActivity a = login(side);
        a.findViewById(R.id.tv_login_register).performClick();
        return open(RegisterActivity.class, next(a));
    }

    /** The settings screen as a signed-in user reaches it: the Me tab's 设置 row. */
    private static Activity settings() {
        // Backend.fromStart gives the signed-in user's main screen. Backend.tap returns the screen
        // that the 设置 row opens.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        return Backend.tap(main, MainScreensJobsTest.row(main.findViewById(R.id.rv_me), "设置"));
    }

    /** The view's top in its window. */
    static int top(View v) {
        int[] at = new int[2];
        // getLocationInWindow fills x and then y, so index 1 is the top.
        v.getLocationInWindow(at);
        return at[1];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        // Peeks first, so the intent is only taken once it exists. If the wait runs out,
        // getNextStartedActivity may return null.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks the view and returns the toast that answers it. */
    private static String toastOf(View v) throws Exception {
        // A new instance serves only to call freshToasts, which resets static state. The latest
        // toast is then the one this click produced.
        new AccountJobsTest().freshToasts();
        v.performClick();
        return toast();
    }

    private static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent passwordSignIn(int side, String account, String password) {
        LoginActivity a = login(side);
        type(a, R.id.edt_login_account, account);
        type(a, R.id.edt_login_psd, password);
        a.findViewById(R.id.btn_login).performClick();
        return next(a);
    }

    @Test
    public void signInWithPasswordAsJobSeekerThenFillTheCard() {
        Backend.newUser(SEEKER, 1);
        Intent next = passwordSignIn(1, SEEKER, "secret");
        // A seeker signing in with a password is sent to the card screen with extra in 0. A fresh
        // registration, further down, sends 10.
        assertEquals(AddInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("in", -1));
    }

    @Test
    public void signInWithPasswordAsRecruiter() {
        Backend.newUser("13900000012", 2);
        Intent next = passwordSignIn(2, "13900000012", "secret");
        // A recruiter signing in goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreAnswered() throws Exception {
        Backend.newUser(SEEKER, 1);
        LoginActivity a = login(1);
        type(a, R.id.edt_login_account, SEEKER);
        type(a, R.id.edt_login_psd, "wrong1");
        // A wrong password is answered by the account_error toast. An unknown account is answered
        // by a dialog, checked below.
        assertEquals(a.getString(R.string.account_error), toastOf(a.findViewById(R.id.btn_login)));

        type(a, R.id.edt_login_account, "13911112222");
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogShows(a.getString(R.string.phone_account_not_exits)));
    }

    /** Backend.waitFor three times over: replies come slower when the machine is busy. */
    private static boolean waitFor(java.util.function.BooleanSupplier c) {
        // Three rounds of Backend.waitFor, so the total wait is up to three times its limit. The
        // result is true as soon as any round sees the condition.
        return Backend.waitFor(c) || Backend.waitFor(c) || Backend.waitFor(c);
    }

    /** Whether a dialog showing the text comes up. */
    private static boolean dialogShows(String text) {
        // Holds when the latest dialog is showing and Backend.textView finds a view with the text
        // in its window.
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    @Test
    public void signInWithSmsCodeAndAWrongCode() throws Exception {
        Backend.newUser(SEEKER, 1);
        LoginActivity a = login(1);
        type(a, R.id.edt_login_quick_account, SEEKER);
        a.findViewById(R.id.btn_login_quick_send).performClick();
        Intent verify = next(a);
        assertEquals(LoginVerifyActivity.class.getName(), verify.getComponent().getClassName());
        LoginVerifyActivity v = open(LoginVerifyActivity.class, verify);

        // Types a code sure to differ from the one the server issued: 111111 if that code is
        // 000000, otherwise 000000.
        type(v, R.id.et_verify_code, "000000".equals(Backend.server.captchaFor(SEEKER)) ? "111111" : "000000");
        assertEquals("验证码有误", toastOf(v.findViewById(R.id.btn_verify_login)));
        type(v, R.id.et_verify_code, Backend.server.captchaFor(SEEKER));
        v.findViewById(R.id.btn_verify_login).performClick();
        // The card screen is started from the sign-in screen, not from the verify screen, so next
        // reads it from a.
        assertEquals(AddInfoActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static String started(Activity a) {
        Intent i = next(a);
        // Returns null when nothing started within the wait, and the assertEquals that uses it
        // then fails.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void registerAsRecruiterWithPhoneAndCodeThenCompleteDetails() {
        RegisterActivity r = register(2);
        type(r, R.id.et_account, "13900000021");
        r.findViewById(R.id.tv_get_auth_code).performClick();
        // Waits until the server has issued a code for the account before reading it.
        assertTrue(waitFor(() -> Backend.server.captchaFor("13900000021") != null));
        type(r, R.id.et_auth_code, Backend.server.captchaFor("13900000021"));
        type(r, R.id.et_name, "Wang Li");
        r.findViewById(R.id.btn_register).performClick();
        // A recruiter's registration goes on to the screen that completes the recruiter's details.
        assertEquals(CompleteRecruitInfoActivity.class.getName(), started(r));
    }

    @Test
    public void registerWithCompanyEmailAnsweredForAWrongCode() throws Exception {
        RegisterActivity r = register(2);
        type(r, R.id.et_account, "hr@corp.example");
        r.findViewById(R.id.tv_get_auth_code).performClick();
        assertTrue(waitFor(() -> Backend.server.captchaFor("hr@corp.example") != null));
        // Uses the same way of choosing a wrong code, here for an email account. The answer is the
        // codenotexist toast.
        type(r, R.id.et_auth_code, "000000".equals(Backend.server.captchaFor("hr@corp.example")) ? "111111" : "000000");
        type(r, R.id.et_name, "Zhao Min");
        assertEquals(r.getString(R.string.codenotexist), toastOf(r.findViewById(R.id.btn_register)));
    }

    @Test
    public void registerAsJobSeekerThenFillTheNewUsersCard() throws Throwable {
        RegisterActivity r = register(1);
        type(r, R.id.et_account, "13900000022");
        r.findViewById(R.id.tv_get_auth_code).performClick();
        assertTrue(waitFor(() -> Backend.server.captchaFor("13900000022") != null));
        type(r, R.id.et_auth_code, Backend.server.captchaFor("13900000022"));
        r.findViewById(R.id.btn_register).performClick();
        Intent card = next(r);
        // A seeker's registration opens the card screen with extra in 10.
        assertEquals(10, card.getIntExtra("in", -1));

        AddInfoActivity info = open(AddInfoActivity.class, card);
        type(info, R.id.edt_info_fill_name, "Li Lei");
        // Camera and storage are granted again before the avatar tap, which starts the photo pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.iv_info_fill_avatar).performClick();
        pickPhoto(info);
        click(info.findViewById(R.id.tv_info_fill_corp_or_campus));
        CorpBean corp = new CorpBean();
        corp.name = "Northwind";
        // The company search is answered directly: a CorpBean is returned under corpsearchbean.
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, new Intent().putExtra("corpsearchbean", corp));
        type(info, R.id.edt_info_fill_position_or_profession, "Engineer");
        pickDate(info, R.id.tv_info_fill_time_start);
        pickDate(info, R.id.tv_info_fill_time_end);
        click(info.findViewById(R.id.tv_info_fill_gender));
        ResumeJobsTest.pick("女");
        // A sign-up request that reaches no server is answered by 操作失败, and 取消 closes it (issue 104).
        String base = System.getProperty("cytavo.base.url");
        // Points requests at port 1 on the loopback address, where no server is expected to
        // listen, so the sign-up fails. finally restores the earlier base URL, even if an
        // assertion fails.
        System.setProperty("cytavo.base.url", "http://127.0.0.1:1/");
        try {
            click(info.findViewById(R.id.btn_add_info_next));
            assertTrue(dialogShows("操作失败"));
            dialogButton("取消");
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("cytavo.base.url", base);
        }
        // With the base URL back, the same tap succeeds and the main screen starts.
        click(info.findViewById(R.id.btn_add_info_next));
        assertEquals(MainActivity.class.getName(), started(info));
        // The server is asked directly: a sign-in with the password x must answer code 1.
        assertTrue(Backend.post("u/PASSWORD_LOGIN", "{\"account\":\"13900000022\",\"password\":\"x\"}").contains("\"code\":1"));
        // The sex picked, 女 (2), is the one the card sent.
        assertTrue(Backend.post("u/PROFILE_DETAIL", "{\"uid\":\"" + CytavoApp.getCurrentUserId() + "\"}").contains("\"sex\":\"2\""));
    }

    /** A student's new card: the graduation picker opens at this year, and a year two ahead can be picked. */
    @Test
    public void aStudentPicksAGraduationYearAhead() {
        RegisterActivity r = register(1);
        type(r, R.id.et_account, "13900000024");
        type(r, R.id.et_auth_code, codeSentTo("13900000024", r.findViewById(R.id.tv_get_auth_code)));
        r.findViewById(R.id.btn_register).performClick();
        AddInfoActivity info = open(AddInfoActivity.class, next(r));
        click(info.findViewById(R.id.tv_info_fill_exp));
        ResumeJobsTest.pick("不限");
        click(info.findViewById(R.id.tv_info_fill_time_end));
        // firstWheelView holds the years. The picker opens at this year, so two items further on
        // is two years ahead.
        com.cytavo.official.widget.wheelview.WheelView year = ShadowDialog.getLatestDialog().findViewById(R.id.firstWheelView);
        // setCurrentItem tells the wheel's listeners, as a drag would.
        year.setCurrentItem(year.getCurrentItem() + 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The field shows the picked year followed by 年6月.
        assertEquals((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 2) + "年6月",
                ((android.widget.TextView) info.findViewById(R.id.tv_info_fill_time_end)).getText().toString());
    }

    /** A photo from the gallery, then the square crop, answered as the system screens answer them. */
    private static void pickPhoto(Activity a) throws Throwable {
        File f = new File(a.getCacheDir(), "photo.jpg");
        jpeg(f);
        // The gallery's answer is a file URI. The screen then starts a crop whose output extra
        // names the file the crop must write.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = next(a);
        // The crop's output file is written, as the crop screen would write it, before its result
        // is delivered.
        jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        android.widget.ImageView avatar = a.findViewById(R.id.iv_info_fill_avatar);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The picked photo shows at once; the upload's reply shows it again once the avatar is stored.
        android.graphics.drawable.Drawable picked = avatar.getDrawable();
        // Waits for the drawable to change once more. If it never changes, the waitFor result is
        // ignored and the test goes on.
        waitFor(() -> avatar.getDrawable() != picked);
    }

    private static void jpeg(File f) throws Exception {
        // Writes a blank 40×40 RGB image encoded as JPEG by ImageIO.
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A real JPEG: the platform decodes the picked photo when the screen shows it.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
    }

    /** Lets the reply that is on its way reach the screen. */
    private static void settle() {
        try {
            // 400 ms of real time lets a reply on a background thread arrive before the main
            // looper runs what it posted.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap: ButterKnife's listeners take one click per main-looper turn. */
    private static void click(View v) {
        // Idles the main looper first, so the debounced listener is open again before this click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Opens the field's date picker and takes the date it offers. */
    private static void pickDate(Activity a, int field) {
        click(a.findViewById(field));
        // Tapping btnOk without moving the wheels takes the date the picker opened at.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void recoverAForgottenPasswordThenSignInWithIt() {
        Backend.newUser("13900000023", 1);
        LoginActivity a = login(1);
        a.findViewById(R.id.tv_login_forget_password).performClick();
        FindPassActivity f = open(FindPassActivity.class, next(a));
        type(f, R.id.et_account, "13900000023");
        f.findViewById(R.id.tv_get_auth_code).performClick();
        assertTrue(waitFor(() -> Backend.server.captchaFor("13900000023") != null));
        type(f, R.id.et_auth_code, Backend.server.captchaFor("13900000023"));
        f.findViewById(R.id.btn_next).performClick();
        ResetPassActivity reset = open(ResetPassActivity.class, next(f));
        // The eye starts with icon_login_eyes_normal, and a tap flips whether the password is
        // masked.
        eyeShowsTheStartingState(reset.findViewById(R.id.iv_pass_visibility), reset.findViewById(R.id.et_pass), R.drawable.icon_login_eyes_normal);
        type(reset, R.id.et_pass, "newsecret");
        reset.findViewById(R.id.btn_next).performClick();
        // Once the reset succeeds, the card screen is started from the sign-in screen.
        assertEquals(AddInfoActivity.class.getName(), started(a));
        // The server accepts the new password with code 0.
        assertTrue(Backend.post("u/PASSWORD_LOGIN", "{\"account\":\"13900000023\",\"password\":\"newsecret\"}").contains("\"code\":0"));
    }

    /** Before any tap the eye shows, at a size, the image its tap handler gives the field's first state; a tap turns the field. */
    private static void eyeShowsTheStartingState(ImageView eye, EditText field, int image) {
        // isShown and a positive intrinsic width mean the eye is visible and its image has a size.
        assertTrue(eye.isShown() && eye.getDrawable() != null && eye.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(image, shadowOf(eye.getDrawable()).getCreatedFromResId());
        boolean hidden = field.getTransformationMethod() instanceof PasswordTransformationMethod;
        eye.performClick();
        // The tap must flip masking, whatever the starting state was.
        assertEquals(!hidden, field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static Intent deepLink(String url) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The link reaches the splash as an ACTION_VIEW intent, and the splash starts the matching
        // screen.
        SplashActivity splash = open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return next(splash);
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void deepLinksOpenAJobAProfileAndAChat() {
        Intent job = deepLink("cytavo://app/openJobUrl?jobId=77");
        assertEquals(PositionDetailActivity.class.getName(), job.getComponent().getClassName());
        // The link's jobId reaches the job screen as the string extra jid.
        assertEquals("77", job.getStringExtra("jid"));
        Intent card = deepLink("cytavo://app/openProfileUrl?userId=" + Backend.uid);
        assertEquals(SelfCardActivity.class.getName(), card.getComponent().getClassName());
        open(SelfCardActivity.class, card);
        // A chat opens once the chat privilege (published free in the stand-in's mall) is checked.
        Backend.post("u/STANDIN_PUBLISH", "{\"family\":\"product\",\"goodId\":\"1000600\",\"goodTitle\":\"chat\",\"goodPrice\":\"0\"}");
        String hr = Backend.newUser("13900000046", 2);
        Intent chat = deepLink("cytavo://app/openChatUrl?userid=" + hr);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The link's userid string is passed on as the int extra uid.
        assertEquals(Integer.parseInt(hr), chat.getIntExtra("uid", 0));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void profileDeepLinkWithoutUserIdStillOpensTheCard() {
        Intent card = deepLink("cytavo://app/openProfileUrl");
        // A profile link without userId still opens the card.
        assertEquals(SelfCardActivity.class.getName(), card.getComponent().getClassName());
    }

    /** Clicks the shown button of the latest dialog that holds the text. */
    private static void dialogButton(String text) {
        assertTrue(dialogShows(text));
        // Taps the view Backend.textView finds for the text in the latest dialog's window.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Sends a code to the account from a screen and returns the code its user would read. */
    private static String codeSentTo(String account, View send) {
        // String.valueOf turns a missing code into the string null. The wait below therefore holds
        // once any code is present that differs from the one before, including a first one.
        String before = String.valueOf(Backend.server.captchaFor(account));
        click(send);
        assertTrue(waitFor(() -> Backend.server.captchaFor(account) != null && !before.equals(Backend.server.captchaFor(account))));
        // Lets the send's reply reach the screen before the code is typed.
        settle();
        return Backend.server.captchaFor(account);
    }

    /** WeChat installed, and its sign-in (the stand-in's) answering for the WeChat user. */
    private static LoginActivity weChatSignIn(String weChatUid) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with this name makes the app find the client installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Map<String, String> signIn = new HashMap<>();
        signIn.put("uid", weChatUid);
        signIn.put("accessToken", "wx-token");
        // A null uid sets no sign-in data. The following test uses that case for a failed sign-in.
        UMShareAPI.setSignIn(SHARE_MEDIA.WEIXIN, weChatUid == null ? null : signIn);
        LoginActivity a = login(1);
        a.findViewById(R.id.tv_wx).performClick();
        return a;
    }

    @Test
    public void bindWeChatToAnAccountWithACompleteCardThenSignInWithIt() {
        String phone = "13900000048";
        Backend.newUser(phone, 1);
        // The card is completed on the server first. Binding then leads to the main screen, where
        // the next test's incomplete account leads to the card screen.
        Backend.post("u/EDIT_CORP_INFO", "{\"_t\":\"" + Backend.tokenOf(phone) + "\",\"corpName\":\"Northwind\",\"position\":\"Engineer\"}");
        LoginActivity a = weChatSignIn("wx-48");
        AccountBindUI bind = open(AccountBindUI.class, next(a));
        type(bind, R.id.edtAccount, phone);
        type(bind, R.id.et_code, codeSentTo(phone, bind.findViewById(R.id.btn_get_code)));
        bind.findViewById(R.id.btnBind).performClick();
        assertEquals(MainActivity.class.getName(), started(bind));
        // Once bound, signing in with the same uid skips the bind screen.
        assertEquals(MainActivity.class.getName(), started(weChatSignIn("wx-48")));
        // Another WeChat on the same phone asks first: 换个手机号 leaves the screen to pick another, 就用这个吧 binds it (issue 104).
        AccountBindUI again = open(AccountBindUI.class, next(weChatSignIn("wx-48b")));
        type(again, R.id.edtAccount, phone);
        type(again, R.id.et_code, codeSentTo(phone, again.findViewById(R.id.btn_get_code)));
        again.findViewById(R.id.btnBind).performClick();
        // A second uid bound to the same phone is answered with a conflict dialog.
        assertTrue(dialogShows("该手机已被其他微信号占用"));
        dialogButton("换个手机号");
        // 换个手机号 closes the dialog and starts no screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && shadowOf(again).getNextStartedActivity() == null);
        type(again, R.id.et_code, codeSentTo(phone, again.findViewById(R.id.btn_get_code)));
        again.findViewById(R.id.btnBind).performClick();
        // 就用这个吧 binds the new uid to the phone. After that, wx-48b goes straight in and wx-48 is
        // sent back to the bind screen.
        dialogButton("就用这个吧");
        assertEquals(MainActivity.class.getName(), started(again));
        assertEquals(MainActivity.class.getName(), started(weChatSignIn("wx-48b")));
        assertEquals(AccountBindUI.class.getName(), started(weChatSignIn("wx-48")));
        // setSignIn is static, so the sign-in answer is cleared for later tests.
        UMShareAPI.setSignIn(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void signInWithWeChatThenBindItToAPhoneAccount() throws Exception {
        String phone = "13900000041";
        Backend.newUser(phone, 1);
        // A WeChat sign-in that fails is told, and 取消 closes it (issue 104).
        weChatSignIn(null);
        assertTrue(dialogShows("授权失败"));
        dialogButton("取消");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        LoginActivity a = weChatSignIn("wx-41");
        AccountBindUI bind = open(AccountBindUI.class, next(a));
        type(bind, R.id.edtAccount, phone);
        type(bind, R.id.et_code, codeSentTo(phone, bind.findViewById(R.id.btn_get_code)));
        bind.findViewById(R.id.btnBind).performClick();
        Intent card = next(bind);
        assertEquals(AddInfoActivity.class.getName(), card.getComponent().getClassName());
        // The account has no complete card, so binding opens the card screen with bindFlag 1 and a
        // BindBean whose token id is the uid.
        assertEquals(1, card.getIntExtra("bindFlag", 0));
        assertEquals("wx-41", ((BindBean) card.getSerializableExtra("bind_bean")).getTokenId());
        UMShareAPI.setSignIn(SHARE_MEDIA.WEIXIN, null);
    }

    /** On a phone the title stands at the top, and 退出登录 shows whole in the window below it. */
    @Test
    @Config(application = Backend.Seeker.class, qualifiers = Backend.PHONE)
    public void logOutFromTheSettings() {
        Activity set = settings();
        int[] rows = {R.id.layout_about_version, R.id.layout_set_push, R.id.layout_set_account, R.id.layout_set_about, R.id.layout_set_feedback};
        String[] words = {"版本号", "提醒设置", "账号设置", "关于我们", "意见与反馈"};
        // Each settings row must show its label. The label doubles as the assertion message.
        for (int i = 0; i < rows.length; i++) assertNotNull(words[i], Backend.textView(set.findViewById(rows[i]), words[i]));
        View title = set.findViewById(R.id.ctv);
        View out = Backend.textView(set.getWindow().getDecorView(), "退出登录");
        android.graphics.Rect seen = new android.graphics.Rect();
        // The title's top must equal the content view's top. 退出登录 must lie below the title and be
        // visible to its full height.
        assertTrue(Backend.inWindow(title) && Backend.textView(title, "设置") != null
                && top(title) == top(set.findViewById(android.R.id.content)));
        assertTrue(Backend.inWindow(out) && out.getGlobalVisibleRect(seen) && seen.height() == out.getHeight()
                && top(out) >= top(title) + title.getHeight());
        out.performClick();
        dialogButton(set.getString(R.string.exit_dialog_ok_btn));
        assertEquals(IdentityActivity.class.getName(), started(set));
        // Logging out clears the stored user and leaves the saved uid empty.
        assertEquals(null, StorageUtils.currentUser);
        assertEquals("", AppPreferences.getInstance(set).getUid());
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void deleteTheAccountInThreeSteps() {
        LogOffActivity off = open(LogOffActivity.class, new Intent());
        off.findViewById(R.id.btn_apply).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((RadioButton) off.findViewById(R.id.rb_reason_found)).setChecked(true);
        // The steps are: apply, then choose a reason, then confirm log-off.
        off.findViewById(R.id.btn_log_off).performClick();
        assertTrue(waitFor(() -> off.findViewById(R.id.btn_ok) != null));
        // A password sign-in for the deleted account answers code 8.
        assertTrue(Backend.post("u/PASSWORD_LOGIN", "{\"account\":\"" + SEEKER + "\",\"password\":\"secret\"}").contains("\"code\":8"));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void verifyTheMobileNumberBySmsCode() throws Exception {
        // A full basic resume is saved first, so the resume screen shows its name and a basic-info
        // row.
        ResumeJobsTest.call("EDIT_RESUME_BASIC", ResumeJobsTest.FULL_BASIC);
        Activity resume = ResumeJobsTest.resumeShowing("王小雨");
        Activity basic = Backend.tap(resume, resume.findViewById(R.id.layout_resume_basic_info));
        basic.findViewById(R.id.ll_mobile).performClick();
        dialogButton(basic.getString(R.string.ok_btn));
        Activity v = Backend.opened(basic);
        type(v, R.id.et_mobile, "13900000042");
        // codeSentTo sends a code, and the typed code is made to differ from it.
        type(v, R.id.et_code, "000000".equals(codeSentTo("13900000042", v.findViewById(R.id.btn_send_code))) ? "111111" : "000000");
        assertEquals("验证码有误", toastOf(v.findViewById(R.id.btn_ok)));
        type(v, R.id.et_code, Backend.server.captchaFor("13900000042"));
        v.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(v::isFinishing));
        // The verified number comes back in the screen's result as EXTRA_MOBILE.
        assertEquals("13900000042", shadowOf(v).getResultIntent().getStringExtra(VerifyMobileActivity.EXTRA_MOBILE));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void replaceThePhoneNumberBySmsCode() {
        PhoneErrorActivity p = open(PhoneErrorActivity.class, new Intent());
        type(p, R.id.edt_phone, "13900000043");
        type(p, R.id.edtVerification, codeSentTo("13900000043", p.findViewById(R.id.btn_get_verification)));
        p.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(p::isFinishing));
        // The new number signs in with the password secret.
        assertTrue(Backend.post("u/PASSWORD_LOGIN", "{\"account\":\"13900000043\",\"password\":\"secret\"}").contains("\"code\":0"));
    }

    @Test
    public void recoverThePasswordOnTheConflictDialogsScreens() throws Exception {
        LoginActivity a = login(1);
        Backend.newUser("13900000044", 1);
        type(a, R.id.edt_login_account, "13900000044");
        type(a, R.id.edt_login_psd, "wrong1");
        toastOf(a.findViewById(R.id.btn_login));
        toastOf(a.findViewById(R.id.btn_login));
        // The first two wrong tries are answered by toasts. The third shows a dialog offering
        // 找回密码.
        a.findViewById(R.id.btn_login).performClick();
        dialogButton("找回密码");
        FindBackPwdInputActivity in = open(FindBackPwdInputActivity.class, next(a));
        assertTrue(!in.findViewById(R.id.getcode_btn).isEnabled()); // 获取验证码 waits for a number
        type(in, R.id.editAccount, "13900000044");
        String code = codeSentTo("13900000044", in.findViewById(R.id.getcode_btn));
        FindBackPwdActivity2 check = open(FindBackPwdActivity2.class, next(in));
        type(check, R.id.edit_code, code);
        check.findViewById(R.id.next_btn).performClick();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(check));
        type(reset, R.id.edit_new_password, "fresh123");
        type(reset, R.id.edit_sure_password, "fresh123");
        reset.findViewById(R.id.finish_btn).performClick();
        // Polled, because the reset request may still be on its way when the tap returns.
        assertTrue(waitFor(() -> Backend.post("u/PASSWORD_LOGIN",
                "{\"account\":\"13900000044\",\"password\":\"fresh123\"}").contains("\"code\":0")));
    }

    /** The back office blocks the signed-in account; the reply to the next screen's request (a Me-tab row's) tells the app. */
    private static Activity blocked(String block) {
        // The account state the previous test's user left in the app's cache (one process for the class).
        DataCacheManager.getInstance(RuntimeEnvironment.getApplication()).clearDataCache(SimpleUserInfo.class);
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        // stub/block sets the named flag for the signed-in uid. The 隐私设置 row's screen then sends
        // the request whose reply carries the flag.
        Backend.post("stub/block", "{\"uid\":\"" + Backend.uid + "\",\"" + block + "\":\"1\"}");
        return Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "隐私设置"));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void aFrozenAccountIsToldToCallSupportOrLogOut() {
        Activity screen = blocked("userComplaint");
        // A userComplaint block offers 退出登录, which leads back to choosing a side.
        dialogButton("退出登录");
        assertEquals(IdentityActivity.class.getName(), started(screen));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void aFailedResumeAuditIsShown() {
        blocked("isNoPass");
        // An isNoPass block is answered by ResumeAuditFailDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResumeAuditFailDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void registerWithAPhoneCodeAndAPasswordOnTheOlderScreens() {
        GetIdentCodeActivity code = open(GetIdentCodeActivity.class, new Intent().putExtra("phoneNum", "13900000047"));
        // Here tv_timer is the send button, and the code is typed into et_phone.
        type(code, R.id.et_phone, codeSentTo("13900000047", code.findViewById(R.id.tv_timer)));
        code.findViewById(R.id.bt_next).performClick();
        // The code's screen shares the password screen's layout, without its clear and eye icons.
        assertTrue(!code.findViewById(R.id.iv_del).isShown() && !code.findViewById(R.id.iv_eye).isShown());
        SetPwdActivity pwd = open(SetPwdActivity.class, next(code));
        eyeShowsTheStartingState(pwd.findViewById(R.id.iv_eye), pwd.findViewById(R.id.et_phone), R.drawable.icon_eye_normal);
        type(pwd, R.id.et_phone, "mypass88");
        pwd.findViewById(R.id.bt_next).performClick();
        Intent card = next(pwd);
        assertEquals(AddInfoActivity.class.getName(), card.getComponent().getClassName());
        // The typed password travels to the card screen inside the reg_user User.
        assertEquals("mypass88", ((User) card.getSerializableExtra("reg_user")).getPassword());
    }

    @Test
    public void recoveringAnUnknownAccountOffersToRegisterAndRegisteringAKnownOneOffersToSignIn() {
        Backend.newUser(SEEKER, 1);
        LoginActivity a = login(1);
        a.findViewById(R.id.tv_login_forget_password).performClick();
        FindPassActivity f = open(FindPassActivity.class, next(a));
        type(f, R.id.et_account, "13911113333");
        f.findViewById(R.id.tv_get_auth_code).performClick();
        // Asking for a code for an unknown account offers 去注册, which carries the typed account to
        // registration.
        dialogButton("去注册");
        Intent register = next(f);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13911113333", register.getStringExtra("account"));

        RegisterActivity r = open(RegisterActivity.class, register);
        type(r, R.id.et_account, SEEKER);
        r.findViewById(R.id.tv_get_auth_code).performClick();
        // Asking for a code for a known account offers to sign in instead.
        assertTrue(dialogShows("该帐号已注册，可直接登录"));
    }

    @Test
    @Config(application = Backend.Seeker.class)
    public void verifyTheMobileInTheGateBeforeApplying() {
        blocked("isPhoneIntercept");
        // An isPhoneIntercept block is answered by MobileUnVerifyDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MobileUnVerifyDialog && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.et_mobile)).setText(SEEKER);
        ((EditText) gate.findViewById(R.id.et_code)).setText(codeSentTo(SEEKER, gate.findViewById(R.id.tv_get_code)));
        // click idles the main looper first, so the debounced button takes the tap.
        click(gate.findViewById(R.id.btn_verify_and_apply));
        assertTrue(waitFor(() -> !gate.isShowing()));
        // Verifying in the dialog clears isPhoneIntercept on the server.
        assertTrue(Backend.post("u/CHECK_PROFILE_AND_RESUME", "{\"_t\":\"" + Backend.tokenOf(SEEKER) + "\"}").contains("\"isPhoneIntercept\":0"));
    }

    @Test
    public void anSmsCodeForAnUnknownPhoneOffersToRegister() {
        LoginActivity a = login(1);
        type(a, R.id.edt_login_quick_account, "13911114444");
        a.findViewById(R.id.btn_login_quick_send).performClick();
        // An unknown phone asking for an SMS code gets a dialog whose 注册 opens registration.
        dialogButton("注册");
        assertEquals(RegisterActivity.class.getName(), started(a));
    }
}
