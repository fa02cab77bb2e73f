package com.cytavo.official.chat.main.me;

import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.me.bean.AttentionListResp;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/** Requests of the "who follows me" list. */
public class AttentionApi {
    private static final String ATTENTION_LIST_URL = ApiUrls.BASE_URL + "/msg/attention/list";

    /** pageIndex counts from 1. */
    public static void loadAttentionList(int pageIndex, ResponseCallback<AttentionListResp> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", String.valueOf(pageIndex));
        HttpManager.getInstance().post(ATTENTION_LIST_URL, params, AttentionListResp.class, callback);
    }
}
