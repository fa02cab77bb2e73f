/*
 * Static request helpers for app-level calls: the sn payment call, the SplashGuangGao and Guanggao
 * requests, the web cookie fetch, the HR company lookup and the latest-version check. Each method
 * builds a request body and a fresh RequestOptions with showToast set to false. It then passes the
 * URL, body, expected response class, options, the Context and the caller's HttpCallback to
 * RequestManager.getInstance().postRequest, so results reach the caller only through that
 * callback. The class keeps no state beyond its constants, and the methods need no particular call
 * order.
 */
package com.cytavo.official.chat.system;

import android.content.Context;

import com.cytavo.official.bean.Cookie;
import com.cytavo.official.chat.candidate.bean.SplashGuangGaoResponseBean;
import com.cytavo.official.chat.pay.PayGuanggaoRequestBean;
import com.cytavo.official.chat.pay.PayGuanggaoResponseBean;
import com.cytavo.official.chat.system.bean.response.AppUpdateVersionResponseBean;
import com.cytavo.official.chat.system.bean.response.GetHRCorpResponseBean;
import com.cytavo.official.chat.system.bean.response.GuanggaoResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SystemApi {
    /**
     * The constants from here through VIP_AGREEMENT_URL are complete fixed addresses, unlike the
     * later ones, which append a path to ApiUrls.BASE_URL, so changing BASE_URL does not move
     * them.
     */
    public static final String LOGIN_URL = "http://jobsite.example/account/login";
    public static final String UNREAD_CANDIDATE_URL = "http://m.jobsite.example/recruit/candidate/unread";
    public static final String PROCESSED_CANDIDATE_URL = "http://m.jobsite.example/recruit/candidate/processed";

    public static final String RESUME_URL = "http://m.jobsite.example/recruit/resume/";
    public static final String JOB_RELEASE_URL = "http://m.jobsite.example/recruit/job/release";
    public static final String JOB_STOP_URL = "http://m.jobsite.example/recruit/job/stop";
    public static final String RECRUIT_INDEX_URL = "http://m.jobsite.example/recruit/index";
    public static final String RESUME_DETAIL_URL = "http://m.jobsite.example/recruit/resume/detail";
    public static final String BUSINESS_NAV_URL = "http://m.jobsite.example/business/open/nav";
    public static final String PRIVILEGE_URL = "http://m.jobsite.example/business/member/privilege";
    public static final String REGISTER_AGREEMENT_URL = "https://www.jobsite.example/html/agreement/registered/index.html";
    public static final String VIP_AGREEMENT_URL = "https://www.jobsite.example/html/agreement/vip/index.html";


    public static final String SPLASH_SCREEN_URL = ApiUrls.BASE_URL + "/mess/shade/start/screen"; // 启动时广告

    public static final String DOUBLE_ELEVEN_REDPACK_URL = ApiUrls.BASE_URL + "/business/recruit/broadcast/doubleeleven/redpack"; // 获取11.11红包



    public static final String AD_OPEN_URL = ApiUrls.BASE_URL + "/business/ad/open";

    public static final String WEB_COOKIES_URL = ApiUrls.BASE_URL + "/account/login/getwebcookies";

    /**
     * 获取当前登录用户所在公司的姓名和地址
     */
    public static final String HR_CORP_URL = ApiUrls.BASE_URL + "/corp/CorpInfoService/hrcorp";
    /**
     * 获取最新app版本信息
     */
    public static final String APP_LATEST_VERSION_URL = ApiUrls.BASE_URL + "/business/app/latestVersion";

    /**
     * 用红包会员支付广告请求
     */

    public static void requestPayAd(Context context, String sn, HttpCallback<PayGuanggaoResponseBean> httpCallback) {
        // This is the only method here whose body carries data, the sn copied into a
        // PayGuanggaoRequestBean; every other method posts a bare BaseRequest.
        PayGuanggaoRequestBean reqBean = new PayGuanggaoRequestBean();
        reqBean.sn = sn;
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(DOUBLE_ELEVEN_REDPACK_URL, reqBean, PayGuanggaoResponseBean.class, options, context,
                httpCallback);
    }


    /**
     * 启动时广告请求
     */
    public static void requestSplashAd(Context context, HttpCallback<SplashGuangGaoResponseBean> httpCallback) {
        // Posts to AD_OPEN_URL and expects SplashGuangGaoResponseBean, whereas requestAd below
        // posts to SPLASH_SCREEN_URL and expects GuanggaoResponseBean, so a caller picks the
        // method by the response type it needs.
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(AD_OPEN_URL, req, SplashGuangGaoResponseBean.class, options, context,
                httpCallback);
    }


    /**
     * 广告请求
     */
    public static void requestAd(Context context, HttpCallback<GuanggaoResponseBean> httpCallback) {
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(SPLASH_SCREEN_URL, req, GuanggaoResponseBean.class, options, context,
                httpCallback);
    }

    /**
     * 获取webcookie请求
     */
    public static void requestCookies(Context context, HttpCallback<Cookie> httpCallback) {
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        // The anonymous TypeToken subclass captures the generic type ArrayList<Cookie>, which a
        // Class literal cannot express; it travels in options.responseType next to Cookie.class,
        // while the callback stays typed HttpCallback<Cookie>.
        options.responseType = new TypeToken<ArrayList<Cookie>>() {
        }.getType();

        RequestManager.getInstance().postRequest(WEB_COOKIES_URL, req, Cookie.class, options, context,
                httpCallback);
    }

    /**
     * 获取当前登录用户所在公司的姓名和地址
     */
    public static void requestHrCorp(Context context, HttpCallback<GetHRCorpResponseBean> httpCallback) {
        // No parameters are sent; corpName, corpAddress and result come back in
        // GetHRCorpResponseBean.
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(HR_CORP_URL, req, GetHRCorpResponseBean.class, options, context,
                httpCallback);
    }

    /**
     * 获取最新app版本信息
     */
    public static void requestAppUpdate(Context context, HttpCallback<AppUpdateVersionResponseBean> httpCallback) {
        // The returned data carries downloadUrl, version and whatsNew; this method does no version
        // comparison itself.
        BaseRequest req = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(APP_LATEST_VERSION_URL, req, AppUpdateVersionResponseBean.class, options, context,
                httpCallback);
    }
}
