/*
 * Defines the endpoints and request calls used by the account, push-setting, recruiter and profile
 * screens. Each static method posts one request and hands the typed response to the caller's
 * callback. Two clients are used. The phone, push and recruiter-info calls go through
 * RequestManager with a Context, a response class and RequestOptions. The card and base-info calls
 * go through HttpManager with a ResponseCallback and no Context. The class keeps no state; each
 * private endpoint is built once at class load by joining BASE_URL with a path, so all of them
 * follow whatever base that constant holds.
 */
package com.cytavo.official.chat.main.me;

import android.content.Context;

import com.cytavo.official.bean.HrInfoResponseBean;
import com.cytavo.official.bean.SendLoginCaptchaResponseBean;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.me.bean.CardResp;
import com.cytavo.official.chat.setting.BindPhoneRequestBean;
import com.cytavo.official.chat.setting.GetPushResponseBean;
import com.cytavo.official.chat.setting.SetPushRequestBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import static com.cytavo.official.protocol.UrlConstants.BASE_URL;

public class MeApi {

    /** 面试日程URL **/
    public static final String SCHEDULE_URL = "http://m.recruit.example/recruit/interview/schedule";
    /** 面试通知URL **/
    public static final String NOTICE_URL = "http://m.recruit.example/recruit/interview/notice";

    /**
     * Like the two interview addresses above, this is a fixed absolute address that does not
     * follow BASE_URL.
     */
    public static final String PROFILE_URL = "http://m.recruit.example/profile/mine";

    private static final String ACTIVATE_PHONE_URL = BASE_URL + "/account/user/activephoneaccount";
    private static final String ADD_PHONE_URL = BASE_URL + "/account/user/addphonewithsendcode";

    /**
     * 获取消息推送设置
     */
    private static final String PUSH_SETTINGS_URL = BASE_URL + "/user/push/settings/list";

    private static final String PUSH_UPDATE_URL = BASE_URL + "/user/push/settings/update";

    private static final String MINE_RECRUIT_URL = BASE_URL + "/business/recruit/mine";

    /**
     * No method in this class posts to this path or to OBTAINED_LIST_URL; both are public, so
     * other classes can reach them.
     */
    public static final String INTERESTED_LIST_URL =
            BASE_URL + "/business/talent/interested/list";

    public static final String OBTAINED_LIST_URL =
            BASE_URL + "/business/talent/obtained/list";

    private static final String HR_INFO_URL = BASE_URL + "/business/recruit/info/hr";

    // 完善基础信息
    private static final String USER_BASE_INFO_URL = BASE_URL + "/user/profile/getuserbaseinfo";
    /**
     * Used by updateBaseInfo; the user-base-info path just above is read by getCard.
     */
    private static final String UPDATE_BASE_INFO_URL = BASE_URL + "/user/profile/baseinfo/chgandresume";

    /**
     * Both phone-binding calls post the same BindPhoneRequestBean and expect a
     * SendLoginCaptchaResponseBean; only the endpoint differs from addPhone.
     */
    public static void activatePhone(Context context, BindPhoneRequestBean request,
                                 HttpCallback<SendLoginCaptchaResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        // Set to false so RequestManager is asked not to toast for this request; every
        // RequestManager call here does the same except getHrInfo.
        options.showToast = false;

        RequestManager.getInstance().postRequest(ACTIVATE_PHONE_URL, request,
                SendLoginCaptchaResponseBean.class, options, context, callback);
    }

    public static void addPhone(Context context, BindPhoneRequestBean request,
                                 HttpCallback<SendLoginCaptchaResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        RequestManager.getInstance().postRequest(ADD_PHONE_URL, request,
                SendLoginCaptchaResponseBean.class, options, context, callback);
    }

    /**
     * 获取用户的消息推送设置
     *
     * @param callback 回调函数
     */
    public static void getPushSettings(Context context, HttpCallback<GetPushResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        // The settings list takes no parameters, so a bare BaseRequest is posted as the body.
        RequestManager.getInstance().postRequest(PUSH_SETTINGS_URL, new BaseRequest(),
                GetPushResponseBean.class, options, context, callback);
    }

    /**
     * 更新用户的消息推送设置
     *
     * @param callback 回调函数
     */
    public static void updatePushSettings(Context context, SetPushRequestBean request,
                                          HttpCallback<BaseResponse> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        RequestManager.getInstance().postRequest(PUSH_UPDATE_URL, request,
                BaseResponse.class, options, context, callback);
    }

    /**
     * 获取招聘者信息
     */
    public static void getHrInfo(Context context, BaseRequest request,
                                 HttpCallback<HrInfoResponseBean> callback) {
        // The only RequestManager call here that passes null options instead of an options object
        // with showToast set to false.
        RequestManager.getInstance().postRequest(HR_INFO_URL, request,
                HrInfoResponseBean.class, null, context, callback);
    }

    public static void getCard(ResponseCallback<CardResp> callback) {
        // Posts with null parameters through HttpManager, so unlike the calls above no Context is
        // needed, and the reply arrives as CardResp.
        HttpManager.getInstance().post(USER_BASE_INFO_URL, null, CardResp.class, callback);
    }

    public static void updateBaseInfo(String avatar, String name, int gender, ResponseCallback<BaseResp> callback) {
        // Every value is sent as a string, with gender converted, so 1 becomes "1". HashMap
        // accepts null, so a null avatar or name is put in as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("name", name);
        params.put("gender", String.valueOf(gender));
        HttpManager.getInstance().post(UPDATE_BASE_INFO_URL, params, BaseResp.class, callback);
    }

}
