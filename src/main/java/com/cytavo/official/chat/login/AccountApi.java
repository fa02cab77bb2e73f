/*
 * Wraps account endpoints as static methods. These cover captcha and password login, account
 * checks, sending and verifying auth codes, password reset by phone or email, fast registration,
 * recruiter company and personal info submission, and identity switching. Each method pairs a
 * request bean with a fixed URL built on ApiUrls.BASE_URL. All methods except changeIdentity post
 * through the RequestManager singleton with the bean, the response class to parse into and the
 * caller's HttpCallback, so results arrive through that callback and never as return values.
 * changeIdentity instead posts a string map through HttpManager with a ResponseCallback. The class
 * keeps no state beyond constants, and the order of steps such as send code, verify, then reset is
 * left to callers.
 */
package com.cytavo.official.chat.login;

import android.content.Context;

import com.cytavo.official.bean.AuthCodeRequestBean;
import com.cytavo.official.bean.ChangePasswordRequestBean;
import com.cytavo.official.bean.CheckAccountRequestBean;
import com.cytavo.official.bean.CompanyInfoRequestBean;
import com.cytavo.official.bean.CompanyInfoResponseBean;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.LoginResponseBean;
import com.cytavo.official.bean.RecruiterInfoRequestBean;
import com.cytavo.official.bean.RecruiterInfoResponseBean;
import com.cytavo.official.bean.RegisterRequestBean;
import com.cytavo.official.bean.RegisterResponseBean;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.bean.VerifyAuthCodeRequestBean;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {

    /**
     * These two public page addresses are not request endpoints, and no method in this class posts
     * to them.
     */
    public static final String REGISTER_AGREEMENT_URL = "https://www.recruit-app.example/html/agreement/registered_kz/index.html";
    public static final String VIP_AGREEMENT_URL = "https://www.recruit-app.example/html/agreement/vip_kz/index.html";

    // =========== 登录 ===========
    private static final String SEND_LOGIN_CAPTCHA_URL = ApiUrls.BASE_URL + "/account/login/sendlogincaptcha";
    /**
     * Captcha login and password login take the same LoginRequestBean and parse into the same
     * LoginResponseBean, and differ only in this URL, so which bean fields must be filled depends
     * on the endpoint chosen.
     */
    private static final String LOGIN_BY_CAPTCHA_URL = ApiUrls.BASE_URL + "/account/login/loginbycaptcha";
    private static final String USER_LOGIN_URL = ApiUrls.BASE_URL + "/account/login/userlogin";

    // =========== 注册 ===========
    private static final String CHECK_ACCOUNT_URL = ApiUrls.BASE_URL + "/account/reg/checkaccount";
    /**
     * Used by sendAuthCode, while the registration variant below is used by sendRegisterAuthCode;
     * both take an AuthCodeRequestBean.
     */
    private static final String SEND_AUTH_CODE_URL = ApiUrls.BASE_URL + "/account/authcode/sendauthenticode";
    private static final String REG_SEND_AUTH_CODE_URL = ApiUrls.BASE_URL + "/account/authcode/regSendAuthCode";
    /**
     * Unlike the other endpoint constants this one is public, so code outside this class can refer
     * to the registration endpoint.
     */
    public static final String FAST_REGISTER_URL = ApiUrls.BASE_URL + "/account/reg/fastregister";

    // =========== 修改密码 ===========
    private static final String CHANGE_PASSWORD_BY_PHONE_URL = ApiUrls.BASE_URL + "/account/resetpwd/changepasswordbyphone";
    /**
     * Phone and email reset share ChangePasswordRequestBean; the caller fills either phoneNumber
     * or email to match the endpoint, as ResetPassActivity does.
     */
    private static final String CHANGE_PASSWORD_BY_EMAIL_URL = ApiUrls.BASE_URL + "/account/resetpwd/changepasswordbyemail";
    private static final String VERIFY_AUTH_CODE_URL = ApiUrls.BASE_URL + "/account/authcode/verifyauthenticode";

    // =========== 提交用户信息 ===========
    private static final String IMPROVE_CORP_INFO_URL = ApiUrls.BASE_URL + "/business/auth/improveCorpInfo";
    /**
     * Both info-submission endpoints are posted with showToast set to true.
     */
    private static final String IMPROVE_HR_INFO_URL = ApiUrls.BASE_URL + "/business/auth/improveHrInfo";

    // =========== 身份切换 ===========
    private static final String CHANGE_IDENTITY_URL = ApiUrls.BASE_URL + "/account/login/changeidentity";

    /**
     * 发送登录验证码
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void sendLoginCaptcha(Context context, SendLoginCaptchaRequestBean req, HttpCallback<SendLoginCaptchaResponseBean> httpCallback) {
        // Only this method and the two info-submission methods build a RequestOptions; every other
        // RequestManager call here passes null.
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(SEND_LOGIN_CAPTCHA_URL,
                req, SendLoginCaptchaResponseBean.class, options, context, httpCallback);
    }

    /**
     * 验证码登录
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void loginByCaptcha(Context context, LoginRequestBean req, HttpCallback<LoginResponseBean> httpCallback) {
        // Options are null here, unlike sendLoginCaptcha, which explicitly turns showToast off.
        RequestManager.getInstance().postRequest(LOGIN_BY_CAPTCHA_URL,
                req, LoginResponseBean.class, null, context, httpCallback);
    }

    /**
     * 密码登录
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void loginByPassword(Context context, LoginRequestBean req, HttpCallback<LoginResponseBean> httpCallback) {
        RequestManager.getInstance().postRequest(USER_LOGIN_URL,
                req, LoginResponseBean.class, null, context, httpCallback);
    }

    /**
     * 验证账号是否已经注册
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void checkAccount(Context context, CheckAccountRequestBean req, final HttpCallback<BaseResponse> httpCallback) {
        // The response parses into plain BaseResponse, so the outcome is carried only by its
        // fields, such as code and msg as read in ResetPassActivity.
        RequestManager.getInstance().postRequest(CHECK_ACCOUNT_URL,
                req, BaseResponse.class, null, context, httpCallback);
    }

    /**
     * 发送注册验证码
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void sendRegisterAuthCode(Context context, AuthCodeRequestBean req, final HttpCallback<BaseResponse> httpCallback) {
        RequestManager.getInstance().postRequest(REG_SEND_AUTH_CODE_URL,
                req, BaseResponse.class, null, context, httpCallback);
    }

    /**
     * 发送验证码
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void sendAuthCode(Context context, AuthCodeRequestBean req, final HttpCallback<BaseResponse> httpCallback) {
        RequestManager.getInstance().postRequest(SEND_AUTH_CODE_URL,
                req, BaseResponse.class, null, context, httpCallback);
    }

    /**
     * 修改密码 - 通过手机
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void changePasswordByPhone(Context context, ChangePasswordRequestBean req, final HttpCallback<BaseResponse> httpCallback) {
        RequestManager.getInstance().postRequest(CHANGE_PASSWORD_BY_PHONE_URL,
                req, BaseResponse.class, null, context, httpCallback);
    }

    /**
     * 修改密码 - 通过Email
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void changePasswordByEmail(Context context, ChangePasswordRequestBean req, final HttpCallback<BaseResponse> httpCallback) {
        RequestManager.getInstance().postRequest(CHANGE_PASSWORD_BY_EMAIL_URL,
                req, BaseResponse.class, null, context, httpCallback);
    }

    /**
     * 验证验证码
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void verifyAuthCode(Context context, VerifyAuthCodeRequestBean req, final HttpCallback<BaseResponse> httpCallback) {
        // Checks a code on its own, separately from the reset endpoints, which also receive the
        // code in the authenticode field.
        RequestManager.getInstance().postRequest(VERIFY_AUTH_CODE_URL,
                req, BaseResponse.class, null, context, httpCallback);
    }

    /**
     * 注册
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void fastRegister(Context context, RegisterRequestBean req, HttpCallback<RegisterResponseBean> httpCallback) {
        // The only call that parses into RegisterResponseBean.
        RequestManager.getInstance().postRequest(FAST_REGISTER_URL,
                req, RegisterResponseBean.class, null, context, httpCallback);
    }

    /**
     * 提交企业招聘者认证信息
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void improveCorpInfo(Context context, CompanyInfoRequestBean req, HttpCallback<CompanyInfoResponseBean> httpCallback) {
        // showToast is true here, the opposite of sendLoginCaptcha.
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(IMPROVE_CORP_INFO_URL,
                req, CompanyInfoResponseBean.class, options, context, httpCallback);
    }

    /**
     * 提交招聘者个人认证信息
     *
     * @param context      上下文
     * @param req          请求参数
     * @param httpCallback @see com.cytavo.official.http.HttpCallback
     */
    public static void improveHrInfo(Context context, RecruiterInfoRequestBean req, HttpCallback<RecruiterInfoResponseBean> httpCallback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(IMPROVE_HR_INFO_URL,
                req, RecruiterInfoResponseBean.class, options, context, httpCallback);
    }

    /**
     * 身份切换
     *
     * @param toIdentity   目标身份
     * @param httpCallback @see com.cytavo.official.chat.http.ResponseCallback
     */
    public static void changeIdentity(int toIdentity, ResponseCallback<BaseResp> httpCallback) {
        // Builds a single-entry form map, converting the int to its decimal string; for example, 2
        // becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("toIdentity", String.valueOf(toIdentity));
        // Goes through the chat HttpManager instead of RequestManager and takes no Context, and
        // the callback type is ResponseCallback with BaseResp.
        HttpManager.getInstance().post(CHANGE_IDENTITY_URL, map, BaseResp.class, httpCallback);
    }

}
