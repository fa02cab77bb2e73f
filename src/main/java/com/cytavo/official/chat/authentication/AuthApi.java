/*
 * Static wrappers for the auth endpoints, all posted to paths under ApiUrls.API_BASE_URL. Two
 * transports are used. The first eight methods pass a caller-built BaseRequest to RequestManager
 * with a Context, a new RequestOptions and an HttpCallback typed to the response class. The last
 * five build a string-to-string map themselves and send it through HttpManager with a
 * ResponseCallback, converting numbers to decimal strings. No method returns a result; replies
 * arrive only through the callback.
 */
package com.cytavo.official.chat.authentication;

import android.content.Context;

import com.cytavo.official.chat.authentication.bean.response.AutProgressResp;
import com.cytavo.official.chat.authentication.bean.response.CheckCorpNameResponseBean;
import com.cytavo.official.chat.authentication.bean.response.ConfirmHrInfoResp;
import com.cytavo.official.chat.authentication.bean.response.CreateCorpResp;
import com.cytavo.official.chat.authentication.bean.response.FaceCheckResp;
import com.cytavo.official.chat.authentication.bean.response.GetCorpByKeywordResponseBean;
import com.cytavo.official.chat.authentication.bean.response.LicenceCheckResp;
import com.cytavo.official.chat.authentication.bean.response.PreChooseTypeResponseBean;
import com.cytavo.official.chat.authentication.bean.response.SaveCorpNameResponseBean;
import com.cytavo.official.chat.authentication.bean.response.SendVerifyCodeResponseBean;
import com.cytavo.official.chat.authentication.bean.response.UploadMaterialResponseBean;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/** Requests of the recruiter and company verification screens. */
public class AuthApi {

    /**
     * Each url is the base url plus a fixed path, built once when the class loads.
     */
    public static final String PRE_CHOOSE_TYPE_URL = ApiUrls.API_BASE_URL + "auth/prechoosetype";
    public static final String CHECK_CORP_NAME_URL = ApiUrls.API_BASE_URL + "auth/checkcorpname";
    public static final String SEARCH_CORP_URL = ApiUrls.API_BASE_URL + "auth/searchcorp";
    public static final String SAVE_CORP_NAME_URL = ApiUrls.API_BASE_URL + "auth/savecorpname";
    public static final String SEND_CODE_URL = ApiUrls.API_BASE_URL + "auth/email/sendcode";
    public static final String CHECK_CODE_URL = ApiUrls.API_BASE_URL + "auth/email/checkcode";
    public static final String UPLOAD_MATERIAL_URL = ApiUrls.API_BASE_URL + "auth/uploadmaterial";
    public static final String CLICK_INVITE_URL = ApiUrls.API_BASE_URL + "auth/clickinvite";
    public static final String CONFIRM_HR_INFO_URL = ApiUrls.API_BASE_URL + "auth/confirmhrinfo";
    public static final String CREATE_CORP_URL = ApiUrls.API_BASE_URL + "auth/createcorp";
    public static final String FACE_CHECK_URL = ApiUrls.API_BASE_URL + "auth/facecheck";
    public static final String CHECK_LICENCE_URL = ApiUrls.API_BASE_URL + "auth/checklicence";
    public static final String AUT_PROGRESS_URL = ApiUrls.API_BASE_URL + "auth/progress";

    /**
     * Used by every method of the first group. A fresh RequestOptions is made for each call, and
     * type is the class the reply is parsed into, matching the callback's T.
     */
    private static <T> void post(Context context, String url, BaseRequest request, Class<T> type, HttpCallback<T> callback) {
        RequestManager.getInstance().postRequest(url, request, type, new RequestOptions(), context, callback);
    }

    /**
     * The caller fills the request; this method only chooses the path and the reply class.
     */
    public static void preChooseType(Context context, BaseRequest request, HttpCallback<PreChooseTypeResponseBean> callback) {
        post(context, PRE_CHOOSE_TYPE_URL, request, PreChooseTypeResponseBean.class, callback);
    }

    public static void checkCorpName(Context context, BaseRequest request, HttpCallback<CheckCorpNameResponseBean> callback) {
        post(context, CHECK_CORP_NAME_URL, request, CheckCorpNameResponseBean.class, callback);
    }

    /**
     * Same pattern as the methods above: the request body comes from the caller, and the reply is
     * parsed as GetCorpByKeywordResponseBean.
     */
    public static void searchCorpByKeyword(Context context, BaseRequest request, HttpCallback<GetCorpByKeywordResponseBean> callback) {
        post(context, SEARCH_CORP_URL, request, GetCorpByKeywordResponseBean.class, callback);
    }

    public static void saveCorpName(Context context, BaseRequest request, HttpCallback<SaveCorpNameResponseBean> callback) {
        post(context, SAVE_CORP_NAME_URL, request, SaveCorpNameResponseBean.class, callback);
    }

    public static void sendVerifyCode(Context context, BaseRequest request, HttpCallback<SendVerifyCodeResponseBean> callback) {
        post(context, SEND_CODE_URL, request, SendVerifyCodeResponseBean.class, callback);
    }

    /**
     * Uses a different path from sendVerifyCode, but the reply is parsed into the same
     * SendVerifyCodeResponseBean class.
     */
    public static void checkVerifyCode(Context context, BaseRequest request, HttpCallback<SendVerifyCodeResponseBean> callback) {
        post(context, CHECK_CODE_URL, request, SendVerifyCodeResponseBean.class, callback);
    }

    public static void uploadMaterial(Context context, BaseRequest request, HttpCallback<UploadMaterialResponseBean> callback) {
        post(context, UPLOAD_MATERIAL_URL, request, UploadMaterialResponseBean.class, callback);
    }

    /**
     * The reply is read as a plain BaseResponse, with no endpoint-specific fields.
     */
    public static void clickInvite(Context context, BaseRequest request, HttpCallback<BaseResponse> callback) {
        post(context, CLICK_INVITE_URL, request, BaseResponse.class, callback);
    }

    public static void confirmHrInfo(String avatar, String name, int gender, String position, String email,
                                     ResponseCallback<ConfirmHrInfoResp> callback) {
        // A HashMap accepts null values, so null arguments are put into the map unchanged and
        // handed to HttpManager as they are.
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("name", name);
        // gender is sent as its decimal text; for example, 1 becomes "1".
        params.put("gender", String.valueOf(gender));
        params.put("position", position);
        params.put("email", email);
        HttpManager.getInstance().post(CONFIRM_HR_INFO_URL, params, ConfirmHrInfoResp.class, callback);
    }

    public static void createCorp(String fullName, String shortName, int industryId, int scaleId, int natureId,
                                  String address, String intro, ResponseCallback<CreateCorpResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("fullName", fullName);
        // The short name goes under the key "name" and the full name under "fullName".
        params.put("name", shortName);
        // The three ids are sent as decimal strings; for example, industryId 12 becomes "12".
        params.put("industry", String.valueOf(industryId));
        params.put("scale", String.valueOf(scaleId));
        params.put("nature", String.valueOf(natureId));
        params.put("address", address);
        params.put("intro", intro);
        HttpManager.getInstance().post(CREATE_CORP_URL, params, CreateCorpResp.class, callback);
    }

    /** The uploaded licence and the company's full name on it; the reply tells whether the company is known. */
    public static void checkLicence(String licenseUrl, String corpName, ResponseCallback<LicenceCheckResp> callback) {
        Map<String, String> params = new HashMap<>();
        // Sends two fields: the licence image url under "licenseUrl" and the name under
        // "corpName".
        params.put("licenseUrl", licenseUrl);
        params.put("corpName", corpName);
        HttpManager.getInstance().post(CHECK_LICENCE_URL, params, LicenceCheckResp.class, callback);
    }

    /** The recruiter's auth progress: the details stored and the company the licence check took. */
    public static void autProgress(ResponseCallback<AutProgressResp> callback) {
        // An empty map is posted, so the request carries no fields of its own.
        HttpManager.getInstance().post(AUT_PROGRESS_URL, new HashMap<String, String>(), AutProgressResp.class, callback);
    }

    /** The face picture of the identity check (its uploaded url); the reply tells the audit states. */
    public static void faceCheck(String faceUrl, ResponseCallback<FaceCheckResp> callback) {
        Map<String, String> params = new HashMap<>();
        // The only field sent is the uploaded face picture's url, under "faceUrl".
        params.put("faceUrl", faceUrl);
        HttpManager.getInstance().post(FACE_CHECK_URL, params, FaceCheckResp.class, callback);
    }
}
