/*
 * One static request: the uid is sent to a fixed URL built from ApiUrls.BASE_URL, and the reply is
 * parsed into a plain BaseResp.
 */
package com.cytavo.official.chat.main.conversation;

import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/** Chat-side requests posted through HttpManager. */
public class ChatApi {
    private static final String TALENT_VIEWED_URL = ApiUrls.BASE_URL + "/msg/chatzl/talentviewed";

    /** Tells the server that the talent uid has been viewed. */
    public static void notifyTalentViewed(int uid, ResponseCallback<BaseResp> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The body has only this key, for example uid 42 sent as "42".
        params.put("uid", String.valueOf(uid));
        HttpManager.getInstance().post(TALENT_VIEWED_URL, params, BaseResp.class, callback);
    }
}
