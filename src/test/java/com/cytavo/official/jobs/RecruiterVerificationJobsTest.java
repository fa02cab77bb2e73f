/*
 * Drives a recruiter's verification and company setup through the app's real screens under
 * Robolectric, with Backend's server answering the requests. Each test reaches a screen by route
 * or by opening it with an intent, types and taps as a user would, and follows the intents each
 * screen starts. Because Robolectric records started activities rather than launching them, the
 * helpers open the next screen by hand and pass results back. Server state is then read back over
 * HTTP, and every screen opened is closed after the test. The static lists and the toast flag are
 * shared across tests, so setUp and closeScreens reset them.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;
import com.cytavo.business.widget.AuthenticationDialog;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.authentication.activity.CompanyAddressActivity;
import com.cytavo.official.chat.authentication.activity.LicenseUploadActivity;
import com.cytavo.official.chat.login.RegisterActivity;
import com.cytavo.official.chat.authentication.activity.CompanyIntroActivity;
import com.cytavo.official.chat.authentication.activity.CorpCreateActivity;
import android.util.Base64;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.cytavo.official.chat.authentication.activity.CorpConfirmActivity;
import com.cytavo.official.chat.authentication.activity.FaceCameraActivity;
import com.cytavo.official.chat.authentication.activity.IDCardFillActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import java.util.HashMap;
import android.app.Activity;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.authentication.activity.AutStatusActivity;
import com.cytavo.official.chat.main.MainActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.activity.AuthenticatedByEmailActivity;
import com.cytavo.official.chat.authentication.activity.AuthorizeProcessingActivity;
import com.cytavo.official.chat.authentication.activity.AuthorizeSuccessActivity;
import com.cytavo.official.chat.authentication.activity.AuthorizeWayChooseActivity;
import com.cytavo.official.chat.authentication.activity.ChangeCompanyNameActivity;
import com.cytavo.official.chat.authentication.activity.CompleteRecruitInfoActivity;
import com.cytavo.official.chat.authentication.activity.MaterialUploadActivity;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.testing.Backend;
import com.cytavo.official.testing.FileImageDecoder;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

/** Issue 12: a recruiter's verification and company, through the app's own screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public class RecruiterVerificationJobsTest {

    /**
     * Controllers of screens opened by hand across one test; static, so closeScreens must empty it
     * or later tests would destroy screens twice.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Toasts fresh (ToastFactory shows one per two seconds), no status left from an earlier test. */
    @Before
    public void setUp() throws Exception {
        // The toast flag and recorded toasts are static, so a toast from an earlier test could
        // otherwise be read as this test's.
        freshToasts();
        // AuthorizeStatus and InviteNewPopManager hold process-wide state, so they are reset
        // before each test.
        AuthorizeStatus.clearPreChooseType();
        InviteNewPopManager.getInstance().reset();
    }

    private static void freshToasts() throws Exception {
        // isShow is a private static field, so it is reached by reflection and set with a null
        // receiver.
        java.lang.reflect.Field f = ToastFactory.class.getDeclaredField("isShow");
        f.setAccessible(true);
        f.set(null, true);
        ShadowToast.reset();
    }

    /**
     * Screens subscribe to the process-wide EventBus: close the ones a test opened. First let replies on
     * their way arrive: Volley holds back later requests to the same address until an earlier one is delivered.
     */
    @After
    public void closeScreens() {
        // Settling first lets pending replies be delivered before their screens go away.
        settle();
        // The controllers step each screen down in lifecycle order: pause, then stop, then
        // destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // Screens opened through AccountJobsTest's helpers are closed by its own cleanup.
        new AccountJobsTest().closeScreens();
        // Screens reached by route were never built by a controller here, so they are only
        // unregistered from the EventBus.
        for (Activity a : positionScreens) de.greenrobot.event.EventBus.getDefault().unregister(a);
        positionScreens.clear();
    }

    /** The 职位管理 screens reached by route: they hear the verification status of later tests unless let go. */
    private static final List<Activity> positionScreens = new ArrayList<>();

    /** From the app's start, the recruiter's Me tab, then its 职位管理 row. */
    private static Activity positionManager() {
        // Backend.fromStart returns the main screen, and the Me tab must be selected before its
        // list holds the 职位管理 row.
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        Activity positions = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "职位管理"));
        positionScreens.add(positions);
        return positions;
    }

    /**
     * Robolectric only records the intent a screen starts, so this builds and fully sets up the
     * named activity from it, then keeps the controller for closeScreens.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the intent it is given and points it at the requested class, whatever
        // component it held before.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Sets the field's text directly; the view with this id must be an EditText or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Backend.waitFor three times over: replies come slower when the machine is busy. */
    private static boolean waitFor(BooleanSupplier c) {
        // The || short-circuits, so the waits stop at the first success and the result is false
        // only after three waits fail.
        return Backend.waitFor(c) || Backend.waitFor(c) || Backend.waitFor(c);
    }

    /** Loads the verification state as the screens do (AuthorizeStatus), asking again when a busy machine drops the reply. */
    private static boolean loadStatus(BooleanSupplier loaded) {
        // At most three requests are sent, and none if the state is already loaded; each request
        // is followed by a wait for the condition.
        for (int i = 0; i < 3 && !loaded.getAsBoolean(); i++) {
            AuthorizeStatus.requestPreChooseType(RuntimeEnvironment.getApplication());
            Backend.waitFor(loaded);
        }
        return loaded.getAsBoolean();
    }

    /** Sends a code to the account from a screen and returns the code its user would read. */
    private static String codeSentTo(String account, View send) {
        // String.valueOf turns a missing code into "null", so before is never null and the
        // comparison below works on the first send too.
        String before = String.valueOf(Backend.server.captchaFor(account));
        click(send);
        // Waits for a code that differs from the one before the tap, so a second send on the same
        // account is still detected.
        assertTrue(waitFor(() -> Backend.server.captchaFor(account) != null && !before.equals(Backend.server.captchaFor(account))));
        settle();
        return Backend.server.captchaFor(account);
    }

    private static Intent next(Activity a) {
        // The wait's result is ignored; if nothing was started, getNextStartedActivity returns
        // null.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent, so each started screen is taken only
        // once.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String started(Activity a) {
        Intent i = next(a);
        // Returns null when the screen started nothing, so assertEquals reports a plain mismatch
        // rather than throwing.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static String toastOf(View v) throws Exception {
        // Clearing toasts first means the toast read below comes from this click.
        freshToasts();
        v.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean dialogShows(String text) {
        // Also checks that the dialog is showing and holds the text, since the latest dialog may
        // be one already closed.
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    /** The stand-in's reviewer passes (1) or refuses (-1) a recruiter, as the back office does. */
    private static void review(String uid, int status, String more) {
        // The JSON is built by concatenation: more must be empty or start with a comma, and status
        // is sent as a string, e.g. review("7", -1, "") posts {"uid":"7","status":"-1"}.
        Backend.post("stub/review", "{\"uid\":\"" + uid + "\",\"status\":\"" + status + "\"" + more + "}");
    }

    /** A recruiter of the company who passed verification with an e-mail on the company's domain. */
    private static void verifiedColleague(String phone, String corp, String email) {
        // A separate user is created and passed, so the company name and e-mail domain are known
        // to the server before the test's own recruiter starts.
        String uid = Backend.newUser(phone, 2);
        review(uid, 1, ",\"corpName\":\"" + corp + "\",\"email\":\"" + email + "\"");
    }

    /** A photo in the gallery, as a file Uri. */
    private static Uri photo(String name) throws Exception {
        // Written to the app's cache dir under the given name, so a second call with the same name
        // overwrites the file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A real JPEG: the platform decodes the picked photo when the screen shows it.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
        return Uri.fromFile(f);
    }

    private static String auditStatus() {
        // Returns the raw reply body; callers look for substrings such as "\"auditStatus\":1".
        return Backend.post("api/auth/prechoosetype", "{\"_t\":\"" + Backend.token + "\"}");
    }

    /** The way chooser, as a recruiter not yet verified reaches it: Me tab, 职位管理, the yellow banner. */
    private static AuthorizeWayChooseActivity wayChooser() {
        // The cast fails with ClassCastException if the banner leads anywhere but the way chooser.
        return (AuthorizeWayChooseActivity) banner(R.string.tip_unauthorize);
    }

    /** The screen the 职位管理 banner opens once it tells the verification state (a tip string). */
    private static Activity banner(int tip) {
        Activity positions = positionManager();
        // The banner is looked up once, and the wait only passes when it is shown with the
        // expected tip, so an unloaded state never gets tapped.
        View banner = positions.findViewById(R.id.view_authorize_tip);
        assertTrue(waitFor(() -> banner.isShown() && Backend.shows(positions, positions.getString(tip))));
        return Backend.tap(positions, banner);
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void changeTheCompanyNameThenVerifyByCompanyEmail() {
        // The colleague passed with the company's domain, so an e-mail on that domain can pass at
        // once.
        verifiedColleague("13900000031", "AcmeTech", "boss@acme.example");
        AuthorizeWayChooseActivity way = wayChooser();
        ChangeCompanyNameActivity change = (ChangeCompanyNameActivity) Backend.tap(way, way.findViewById(R.id.tv_set_company));
        android.widget.AutoCompleteTextView company = change.findViewById(R.id.et_company);
        company.setText("Acme");
        // The search's suggestions show when the field is touched (the screen refilters on touch); the first is chosen.
        assertTrue(waitFor(() -> {
            // The touch is sent again on every try, so the screen refilters once the search reply
            // arrives; idling the main looper runs the refilter and popup work posted by the
            // touch.
            company.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return company.isPopupShowing() && company.getAdapter().getCount() > 0;
        }));
        // Selecting row 0 and completing replaces the typed "Acme" with the suggestion,
        // "AcmeTech".
        company.setListSelection(0);
        company.performCompletion();
        assertEquals("AcmeTech", company.getText().toString());
        click(change.findViewById(R.id.btn_ok));
        assertTrue(dialogShows("公司信息更改成功"));
        // Tapping 知道了 closes the dialog, and the change screen then finishes itself.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了").performClick();
        assertTrue(change.isFinishing());

        // The way chooser is still open, so the e-mail screen started from it shows the name just
        // changed.
        AuthenticatedByEmailActivity email = (AuthenticatedByEmailActivity) Backend.tap(way, way.findViewById(R.id.ll_email));
        assertTrue(waitFor(() -> Backend.shows(email, "AcmeTech")));
        type(email, R.id.et_account, "hr@acme.example");
        type(email, R.id.et_auth_code, codeSentTo("hr@acme.example", email.findViewById(R.id.tv_get_code)));
        email.findViewById(R.id.btn_ok).performClick();
        assertEquals(AuthorizeSuccessActivity.class.getName(), started(email));
        // The address is on the colleague's domain, so the server passes the recruiter at once.
        assertTrue(auditStatus().contains("\"auditStatus\":1"));
    }

    /** Typed after the drop-down has filtered, a company's name lists the company the reply suggests, without a touch. */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void typedCompanyNameListsTheSuggestedCompany() {
        verifiedColleague("13900000031", "AcmeTech", "boss@acme.example");
        AuthorizeWayChooseActivity way = wayChooser();
        ChangeCompanyNameActivity change = (ChangeCompanyNameActivity) Backend.tap(way, way.findViewById(R.id.tv_set_company));
        android.widget.AutoCompleteTextView company = change.findViewById(R.id.et_company);
        // Focus before typing lets the field filter as text changes, with no touch needed.
        company.requestFocus();
        company.setText("Acme");
        // Requires exactly one suggestion, and that it is AcmeTech.
        assertTrue(waitFor(() -> company.getAdapter().getCount() == 1 && "AcmeTech".equals(company.getAdapter().getItem(0))));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void companyEmailOffTheCompanyDomainWaitsInReviewAndAWrongCodeIsAnswered() throws Exception {
        // No colleague has verified this domain, so a correct code leads to review rather than
        // success.
        AuthorizeWayChooseActivity way = wayChooser();
        Activity email = Backend.tap(way, way.findViewById(R.id.ll_email));
        type(email, R.id.et_account, "me@mail.example");
        // The wrong code always differs from the real one: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(email, R.id.et_auth_code, "000000".equals(codeSentTo("me@mail.example", email.findViewById(R.id.tv_get_code))) ? "111111" : "000000");
        assertEquals("验证码有误", toastOf(email.findViewById(R.id.btn_ok)));
        // The code is read again from the server, as the same one the user was sent.
        type(email, R.id.et_auth_code, Backend.server.captchaFor("me@mail.example"));
        email.findViewById(R.id.btn_ok).performClick();
        assertEquals(AuthorizeProcessingActivity.class.getName(), started(email));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void verifyByUploadingAWorkBadge() throws Exception {
        // The status is loaded first, so the chooser knows the verification type before the badge
        // row is tapped.
        assertTrue(loadStatus(() -> AuthorizeStatus.getVerifyType() != null));
        AuthorizeWayChooseActivity way = wayChooser();
        way.findViewById(R.id.ll_work_card).performClick();
        way.findViewById(R.id.tv_gallery).performClick();
        // The gallery pick is answered as if the user had chosen a photo, and the chooser then
        // starts the upload screen.
        Intent pick = next(way);
        shadowOf(way).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("badge.jpg")));
        MaterialUploadActivity upload = open(MaterialUploadActivity.class, next(way));
        assertTrue(upload.findViewById(R.id.btn_ok).isEnabled());
        upload.findViewById(R.id.btn_ok).performClick();
        assertEquals(AuthorizeProcessingActivity.class.getName(), started(upload));
        // After an upload the server holds the recruiter in review, not passed.
        assertTrue(auditStatus().contains("\"auditStatus\":2"));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void aRefusedRecruiterSeesWhyAndCanCorrectTheDetails() {
        // The refusal reason given here must appear on the failure screen below.
        review(Backend.uid, -1, ",\"refuseMsg\":\"营业执照不清晰\"");
        assertTrue(loadStatus(() -> AuthorizeStatus.getAuthStatus() == AuthorizeStatus.AUTH_FAILED));
        Activity failed = banner(R.string.tip_authorize_failed);
        assertTrue(Backend.shows(failed, "很遗憾，您的认证失败"));
        assertTrue(Backend.shows(failed, "营业执照不清晰"));
        failed.findViewById(R.id.tv_empty_btn_01).performClick();
        assertEquals(CompleteRecruitInfoActivity.class.getName(), started(failed));
    }

    /** A new recruiter signs up and fills the details screen (avatar, 女, HR, the e-mail) but the company; it is refused on screen. */
    private static ActivityController<CompleteRecruitInfoActivity> signUpAndFillTheDetails(String phone, String email) throws Throwable {
        new AccountJobsTest().freshToasts();
        RegisterActivity r = AccountJobsTest.register(2);
        type(r, R.id.et_account, phone);
        type(r, R.id.et_auth_code, codeSentTo(phone, r.findViewById(R.id.tv_get_auth_code)));
        type(r, R.id.et_name, "Wang Li");
        r.findViewById(R.id.btn_register).performClick();
        // The details screen is built from the intent the register screen started, and its
        // controller is kept so later answers can reach it by newIntent.
        ActivityController<CompleteRecruitInfoActivity> c = Robolectric.buildActivity(CompleteRecruitInfoActivity.class, next(r)).setup();
        opened.add(c);
        CompleteRecruitInfoActivity info = c.get();
        // Permissions are granted before the avatar tap, so the screen goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.ll_hr_info_fill_avatar).performClick();
        // The picker's answer is followed by a crop intent; the cropper's output file is written
        // here and an empty OK result returned, as a cropper would.
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, new Intent().setData(photo("head.jpg")));
        Intent crop = next(info);
        jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(info.findViewById(R.id.ll_hr_info_fill_gender));
        ListView genders = ShadowDialog.getLatestDialog().findViewById(R.id.singledict_lv);
        View female = Backend.row(genders, "女");
        // A real row view and its list position are needed for the item click to choose 女.
        genders.performItemClick(female, genders.getPositionForView(female), 0);
        type(info, R.id.edt_hr_info_fill_position, "HR");
        type(info, R.id.edt_hr_info_fill_mail, email);
        // Without the company the details are refused on screen.
        click(info.findViewById(R.id.btn_hr_info_fill_next));
        assertEquals("请检查信息是否填写完整", ShadowToast.getTextOfLatestToast());
        return c;
    }

    @Test
    public void aNewRecruiterGivesTheCompanyByItsLicenceAndSubmitsTheDetails() throws Throwable {
        ActivityController<CompleteRecruitInfoActivity> c = signUpAndFillTheDetails("13900000051", "hr@contoso.example");
        CompleteRecruitInfoActivity info = c.get();
        // The company is new to the server, so the licence check opens the create screen.
        CorpCreateActivity create = open(CorpCreateActivity.class, licenceChecked(info, "Contoso Retail Ltd"));
        assertTrue(Backend.shows(create, "Contoso Retail Ltd"));
        // Each of the three dictionary fields opens its own dialog, and the first entry is taken.
        for (int field : new int[]{R.id.tv_corp_create_industry, R.id.tv_corp_create_scale, R.id.tv_corp_create_nature}) {
            click(create.findViewById(field));
            pickFirst();
        }
        childScreen(create, create.findViewById(R.id.tv_corp_create_address), CompanyAddressActivity.class, a -> {
            click(a.findViewById(R.id.ll_position_city));
            pickFirst();
            type(a, R.id.auto_complete_tv, "长安街1号");
        });
        click(create.findViewById(R.id.btn_next));
        // newIntent delivers the create screen's answer to the details screen that is already
        // open, rather than a new one.
        c.newIntent(next(create));
        assertTrue(Backend.shows(info, "Contoso Retail Ltd"));

        click(info.findViewById(R.id.btn_hr_info_fill_next));
        AutStatusActivity review = open(AutStatusActivity.class, next(info));
        assertTrue(Backend.shows(review, "企业资料审核中"));
        // The token is CytavoApp.userToken, that of the recruiter just signed up rather than
        // Backend's own.
        assertTrue(Backend.post("api//business/recruit/info/hr", "{\"_t\":\"" + CytavoApp.userToken + "\"}").contains("Contoso Retail Ltd"));
    }

    @Test
    public void theCompanyAddressOpenedAgainKeepsOneCityName() throws Throwable {
        CompleteRecruitInfoActivity info = signUpAndFillTheDetails("13900000057", "hr@fabrikam.example").get();
        CorpCreateActivity create = open(CorpCreateActivity.class, licenceChecked(info, "Fabrikam Ltd"));
        TextView address = create.findViewById(R.id.tv_corp_create_address);
        // Pasted with two spaces at its end: the spaces go.
        childScreen(create, address, CompanyAddressActivity.class, a -> {
            click(a.findViewById(R.id.ll_position_city));
            pickFirst();
            ((EditText) a.findViewById(R.id.auto_complete_tv)).getText().append("长安街1号  ");
        });
        String first = address.getText().toString();
        // The check passes only if both trailing spaces were trimmed.
        assertTrue(first.endsWith("长安街1号"));
        // Opened again and saved as it is, the address keeps one city name.
        childScreen(create, address, CompanyAddressActivity.class, a -> { });
        assertEquals(first, address.getText().toString());
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void inReviewTheRecruiterCanSwitchToJobSeeking() {
        // intent_aut_view picks the screen's state; the value 1 gives the screen that shows 审核未通过.
        AutStatusActivity status = open(AutStatusActivity.class, new Intent().putExtra("intent_aut_view", 1));
        assertTrue(Backend.shows(status, "审核未通过"));
        status.findViewById(R.id.btn_aut_status_1).performClick();
        assertEquals(MainActivity.class.getName(), started(status));
        // After the switch the app's identity is 1 and the server records hrStatus 0.
        assertEquals(1, CytavoApp.getInstance().getIdentity());
        assertTrue(Backend.post("api/auth/prechoosetype", "{\"_t\":\"" + Backend.token + "\"}").contains("\"hrStatus\":0"));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void theStatusScreenShowsTheButtonsThatLeadOn() {
        // States 0 and 4 give different button pairs; both keep 回首页.
        AutStatusActivity review = open(AutStatusActivity.class, new Intent().putExtra("intent_aut_view", 0));
        assertTrue(Backend.shows(review, "切换身份") && Backend.shows(review, "回首页"));
        AutStatusActivity refused = open(AutStatusActivity.class, new Intent().putExtra("intent_aut_view", 4));
        assertTrue(Backend.shows(refused, "重新上传") && Backend.shows(refused, "回首页"));
    }

    private static void settle() {
        try {
            // The sleep gives network threads time to deliver, then idling runs the callbacks they
            // posted to the main looper.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Writes the JPEG at a path given by the caller, such as a crop intent's output file.
     */
    private static void jpeg(File f) throws Exception {
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A real JPEG: the platform decodes the picked photo when the screen shows it.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
    }

    /** The licence screen that the details screen's company row opens: a licence photo and the company's full name, checked. */
    private static Intent licenceChecked(Activity info, String corp) throws Exception {
        // The company row opens the licence screen; the photo is picked and the name typed before
        // 下一步.
        click(info.findViewById(R.id.ll_hr_info_fill_corp));
        LicenseUploadActivity licence = open(LicenseUploadActivity.class, next(info));
        click(licence.findViewById(R.id.iv_license));
        shadowOf(licence).receiveResult(next(licence), Activity.RESULT_OK, new Intent().setData(photo("licence.jpg")));
        RecruiterPositionsJobsTest.answered(); // the photo's upload: 下一步 sends the address it answers
        type(licence, R.id.edt_license_corp_name, corp);
        click(licence.findViewById(R.id.btn_next));
        return next(licence);
    }

    @Test
    public void aSecondRecruiterConfirmsAKnownCompanyByItsLicenceAndSubmitsTheDetails() throws Throwable {
        // The company must exist before the sign-up, so the licence check finds it and opens the
        // confirm screen instead of the create screen.
        Backend.start();
        Backend.newUser("13900000032", 2);
        // The confirm screen is expected to show 软件开发, 20-99人 and 民营 for these industry, scale and
        // nature values.
        Backend.post("api/auth/createcorp", "{\"_t\":\"" + Backend.tokenOf("13900000032") + "\",\"fullName\":\"Northwind Trading Co.\","
                + "\"industry\":101,\"scale\":2,\"nature\":2}");
        ActivityController<CompleteRecruitInfoActivity> c = signUpAndFillTheDetails("13900000053", "hr@northwind.example");
        CompleteRecruitInfoActivity info = c.get();
        CorpConfirmActivity confirm = open(CorpConfirmActivity.class, licenceChecked(info, "Northwind Trading Co."));
        assertTrue(Backend.shows(confirm, "Northwind Trading Co.") && Backend.shows(confirm, "软件开发")
                && Backend.shows(confirm, "20-99人") && Backend.shows(confirm, "民营"));
        click(confirm.findViewById(R.id.btn_next));
        Intent back = next(confirm);
        assertEquals(CompleteRecruitInfoActivity.class.getName(), back.getComponent().getClassName());
        // The confirm screen's answer goes to the details screen that is already open, which then
        // shows the company.
        c.newIntent(back);
        assertTrue(Backend.shows(info, "Northwind Trading Co."));

        click(info.findViewById(R.id.btn_hr_info_fill_next));
        assertTrue(Backend.shows(open(AutStatusActivity.class, next(info)), "企业资料审核中"));
        String hr = Backend.post("api//business/recruit/info/hr", "{\"_t\":\"" + CytavoApp.userToken + "\"}");
        assertTrue(hr.contains("Northwind Trading Co.") && hr.contains("hr@northwind.example"));
    }

    /** A refused recruiter uploads the licence of a known company again: the details screen comes back filled, avatar too, and is taken. */
    @Test
    @Config(application = Backend.Recruiter.class)
    public void aRefusedRecruiterUploadsTheLicenceAgainAndTheDetailsGivenAreKept() throws Throwable {
        verifiedColleague("13900000093", "Litware Inc.", "boss@litware.example");
        // The recruiter's details are stored on the server before the refusal, so the details
        // screen can come back filled.
        Backend.post("api/auth/confirmhrinfo", "{\"_t\":\"" + Backend.token + "\",\"avatar\":\"" + Backend.server.baseUrl()
                + "head.jpg\",\"name\":\"Wang Li\",\"gender\":\"2\",\"position\":\"HR\",\"email\":\"hr@litware.example\"}");
        AutStatusActivity refused = open(AutStatusActivity.class, new Intent().putExtra("intent_aut_view", 4));
        click(refused.findViewById(R.id.btn_aut_status_1));
        LicenseUploadActivity licence = open(LicenseUploadActivity.class, next(refused));
        click(licence.findViewById(R.id.iv_license));
        shadowOf(licence).receiveResult(next(licence), Activity.RESULT_OK, new Intent().setData(photo("licence.jpg")));
        RecruiterPositionsJobsTest.answered();
        type(licence, R.id.edt_license_corp_name, "Litware Inc.");
        click(licence.findViewById(R.id.btn_next));
        CorpConfirmActivity confirm = open(CorpConfirmActivity.class, next(licence));
        click(confirm.findViewById(R.id.btn_next));
        // Opened fresh from the confirm screen's intent, the details screen fills itself from the
        // stored details.
        CompleteRecruitInfoActivity info = open(CompleteRecruitInfoActivity.class, next(confirm));
        assertTrue(Backend.shows(info, "Litware Inc.") && Backend.shows(info, "hr@litware.example"));
        click(info.findViewById(R.id.btn_hr_info_fill_next));
        assertEquals(AutStatusActivity.class.getName(), started(info));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void publishingWaitsForTheVerificationToPass() {
        // Status 2 puts the recruiter in review, which AuthorizeStatus reads as AUTH_DOING.
        review(Backend.uid, 2, "");
        Activity waiting = banner(R.string.tip_in_authorize);
        assertTrue(loadStatus(() -> AuthorizeStatus.getAuthStatus() == AuthorizeStatus.AUTH_DOING));
        waiting.findViewById(R.id.btn_return_to_main).performClick();
        // While in review, the button starts no screen.
        assertEquals(null, shadowOf(waiting).getNextStartedActivity());
        review(Backend.uid, 1, "");
        AuthorizeSuccessActivity passed = open(AuthorizeSuccessActivity.class, new Intent());
        // The status is loaded again after the pass, so the same button now leads to publishing.
        assertTrue(loadStatus(AuthorizeStatus::hasAuthorized));
        waiting.findViewById(R.id.btn_return_to_main).performClick();
        assertEquals(PubPositionActivity.class.getName(), started(waiting));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void aReportedRecruiterProvesTheirIdentityByTheFaceCheck() {
        MainActivity main = Backend.fromStart();
        Backend.tab(main, "我的");
        // The complaint is set after the Me tab loads but before the row is tapped, so the
        // positions screen sees it.
        Backend.post("stub/block", "{\"uid\":\"" + Backend.uid + "\",\"hrComplaint\":\"1\"}");
        Activity positions = Backend.tap(main, Backend.row(main.findViewById(R.id.rv_me), "职位管理"));
        positionScreens.add(positions);
        assertTrue(dialogShows("立即验证身份"));
        IDCardFillActivity id = (IDCardFillActivity) Backend.tap(positions,
                Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即验证身份"));
        click(id.findViewById(R.id.tv_empty_btn_01));
        Intent capture = next(id);
        FaceCameraActivity face = open(FaceCameraActivity.class, new Intent(capture));
        // A timed-out capture must only toast and keep the camera screen open.
        face.onLivenessCompletion(FaceStatusEnum.Error_Timeout, "", new HashMap<>());
        assertEquals("采集超时", ShadowToast.getTextOfLatestToast());
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        HashMap<String, String> frames = new HashMap<>();
        // The completion reads the frame under bestImage0 as Base64 of a JPEG, so a real 40x40
        // JPEG is encoded.
        frames.put("bestImage0", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        face.onLivenessCompletion(FaceStatusEnum.OK, "", frames);
        assertTrue(waitFor(face::isFinishing));
        // The camera's result code and intent are handed to the ID screen as its answer.
        shadowOf(id).receiveResult(capture, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // Not verified and nothing submitted: the check ends where the yellow banner leads, not on 企业资料审核中.
        assertEquals(AuthorizeWayChooseActivity.class.getName(), started(id));
        // The passed face check clears the complaint on the server.
        assertTrue(Backend.post("u/CHECK_PROFILE_AND_RESUME", "{\"_t\":\"" + Backend.token + "\"}").contains("\"hrComplaint\":false"));
    }

    /** A tap: ButterKnife's listeners take one click per main-looper turn. */
    private static void click(View v) {
        // Idling first ends the main-looper turn, so a click right after another one is still
        // taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Picks the first entry of the dictionary dialog that is showing (and of its second level, if it has one). */
    private static void pickFirst() {
        for (int id : new int[]{R.id.singledict_lv, R.id.secondarydict_lv}) {
            ListView list = ShadowDialog.getLatestDialog().findViewById(id);
            // Returns once a level has no list, no adapter, no entries, or its dialog has closed,
            // so dialogs with one level stop after the first pick.
            if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0 || !ShadowDialog.getLatestDialog().isShowing()) return;
            // A row view built by the adapter stands in for the tapped row, at position 0.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Opens the child screen the view starts, lets the step run on it, and hands its answer back. */
    private static <T extends Activity> void childScreen(Activity parent, View v, Class<T> type, java.util.function.Consumer<T> step) {
        click(v);
        Intent i = next(parent);
        // A copy of the intent is opened, so the one passed back with the result below stays as it
        // was.
        T child = open(type, new Intent(i));
        step.accept(child);
        // The title bar's right button saves, and its result code and intent become the parent's
        // answer.
        child.findViewById(R.id.ll_title_right).performClick();
        shadowOf(parent).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    @Config(application = Backend.Recruiter.class, qualifiers = Backend.PHONE)
    public void aNewlyVerifiedRecruiterIsInvitedOnce() {
        review(Backend.uid, 1, "");
        // The dialog shown before the visit is remembered, so only a new AuthenticationDialog
        // counts.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Activity positions = positionManager();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AuthenticationDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The invite manager has moved to status 1 once the pop-up is shown.
        assertEquals(1, InviteNewPopManager.getInstance().getStatus());
        // The pop-up is its picture.
        android.widget.ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.backgroudimage);
        assertTrue(picture.getDrawable() != null && Backend.inWindow(picture));
        ShadowDialog.getLatestDialog().findViewById(R.id.backgroudimage).performClick();
        Intent invite = next(positions);
        // The picture opens the invite page, whose url ends with the recruiter's uid.
        assertEquals(Backend.server.baseUrl() + "invite/" + Backend.uid, invite.getStringExtra("url"));
        // After showing, the server clears isAuditPassPop to 0, so the pop-up is not shown again.
        assertTrue(waitFor(() -> auditStatus().contains("\"isAuditPassPop\":0")));
    }

    @Test
    @Config(application = Backend.Recruiter.class)
    public void aCompanyNameThatIsNotVerifiedIsNotTaken() {
        AuthorizeWayChooseActivity way = wayChooser();
        Activity change = Backend.tap(way, way.findViewById(R.id.tv_set_company));
        type(change, R.id.et_company, "UnknownCo");
        change.findViewById(R.id.btn_ok).performClick();
        // No dialog is showing after the tap, so no success dialog was shown.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(!Backend.post("api//business/recruit/info/hr", "{\"_t\":\"" + Backend.token + "\"}").contains("UnknownCo"));
        // The change screen stays open, and the server keeps no UnknownCo.
        assertTrue(!change.isFinishing());
    }
}
