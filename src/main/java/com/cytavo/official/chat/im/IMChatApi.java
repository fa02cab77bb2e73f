/*
 * Wraps six chat-contact server endpoints as static calls, each building a string form map from
 * its arguments and handing it to the shared HttpManager singleton's post, together with the
 * response class the callback will receive. Nothing is kept between calls, and results arrive only
 * through the callback passed in.
 */
package com.cytavo.official.chat.im;

import com.cytavo.official.chat.bean.BaseDataResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.im.bean.UserInfoResp;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class IMChatApi {

    /**
     * Every URL is fixed at class load by appending a path to ApiUrls.BASE_URL, so all six
     * endpoints share one host.
     */
    private static final String USER_INFO_URL = ApiUrls.BASE_URL + "/msg/chatzl/userinfo";
    private static final String SHIELD_URL = ApiUrls.BASE_URL + "/msg/chatzl/shield";
    private static final String UNSHIELD_URL = ApiUrls.BASE_URL + "/msg/chatzl/unshield";
    private static final String DELETE_CONTACTS_URL = ApiUrls.BASE_URL + "/msg/chatzl/deletecontacts";
    private static final String REMARKS_URL = ApiUrls.BASE_URL + "/msg/chatzl/remarks";
    private static final String REPORT_URL = ApiUrls.BASE_URL + "/msg/chatzl/report";

    /**
     * The target user is sent under the key uid, as in deleteContacts; the shield calls use desUid
     * and the remark and report calls use toUid, so each key must match its endpoint.
     */
    public static void getUserInfo(int uid, ResponseCallback<UserInfoResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        HttpManager.getInstance().post(USER_INFO_URL, params, UserInfoResp.class, callback);
    }

    public static void shieldUser(int uid, ResponseCallback<BaseDataResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("desUid", String.valueOf(uid));
        HttpManager.getInstance().post(SHIELD_URL, params, BaseDataResp.class, callback);
    }

    public static void unshieldUser(int uid, ResponseCallback<BaseDataResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("desUid", String.valueOf(uid));
        HttpManager.getInstance().post(UNSHIELD_URL, params, BaseDataResp.class, callback);
    }

    public static void deleteContacts(int uid, ResponseCallback<BaseDataResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        HttpManager.getInstance().post(DELETE_CONTACTS_URL, params, BaseDataResp.class, callback);
    }

    public static void updateRemarks(int uid, String content, ResponseCallback<BaseDataResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("toUid", String.valueOf(uid));
        params.put("content", content);
        HttpManager.getInstance().post(REMARKS_URL, params, BaseDataResp.class, callback);
    }

    /**
     * String.valueOf turns a null content into the text null, whereas updateRemarks puts content
     * in the map as given; type is sent as its decimal text, so 3 becomes "3".
     */
    public static void reportUser(int uid, String content, int type, ResponseCallback<BaseDataResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("toUid", String.valueOf(uid));
        params.put("content", String.valueOf(content));
        params.put("type", String.valueOf(type));
        HttpManager.getInstance().post(REPORT_URL, params, BaseDataResp.class, callback);
    }
}
