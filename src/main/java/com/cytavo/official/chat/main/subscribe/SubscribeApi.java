/*
 * Wraps the subscription requests as static calls that build form parameters and post them through
 * the shared HttpManager, passing the caller's tag and callback straight through. The first-screen
 * calls parse a list typed with a Gson TypeToken for ArrayList<MessageIndexBean>, and the company
 * and job calls each parse into a single response class.
 */
package com.cytavo.official.chat.main.subscribe;

import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.subscribe.bean.SubCorpResp;
import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscribeApi {

    /**
     * Unlike the other constants, this path has no BASE_URL prefix and starts with "/api".
     */
    public static final String APP_CUSTOM_FIRST_SCREEN_URL = "/api/job/SubscribeService/customFirstScreen";
    //搜索公司列表
    public static final String CORP_SEARCH_URL = ApiUrls.BASE_URL + "/search/zl/corp";
    //订阅数据首列表
    public static final String CUSTOM_FIRST_SCREEN_URL = ApiUrls.BASE_URL
            + "/job/SubscribeService/customFirstScreen";
    public static final String JOB_CARD_LIST_URL = ApiUrls.BASE_URL + "/job/JobCardService/joblist";
    public static final String JOB_LIST_V468_URL = ApiUrls.BASE_URL + "/job/SubscribeService/jobList4V468";

    public static void fetchSubscribeFirstScreen(Object tag, final ResponseCallback<MessageIndexBean> callback) {
        // Sends no parameters and uses the relative path; fetchCustomFirstScreen calls the same
        // service through the BASE_URL form.
        HttpManager.getInstance().postList(tag, APP_CUSTOM_FIRST_SCREEN_URL, null, new TypeToken<ArrayList<MessageIndexBean>>() {
        }.getType(), callback);
    }

    public static void fetchCorpList(Object tag, int page, String industry, String activeZoneId, String quality, final ResponseCallback<SubCorpResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("industry", industry);
        // The zone id is sent under the key "city"; the other values are sent as given.
        params.put("city", activeZoneId);
        params.put("quality", quality);
        HttpManager.getInstance().postWithTag(tag, CORP_SEARCH_URL, params, SubCorpResp.class, callback);
    }

    public static void fetchCustomFirstScreen(Object tag, final ResponseCallback<MessageIndexBean> callback) {
        HttpManager.getInstance().postList(tag, CUSTOM_FIRST_SCREEN_URL, null, new TypeToken<ArrayList<MessageIndexBean>>() {
        }.getType(), callback);
    }

    public static void fetchJobList(Object tag, int page, int filterId, int type, String title, final ResponseCallback<GoudaJobListResponseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Pages always hold 30 jobs. A negative filterId leaves customFilterId out of the request,
        // and type is sent under the key "max".
        params.put("pageSize", String.valueOf(30));
        if (filterId >= 0) {
            params.put("customFilterId", String.valueOf(filterId));
        }
        params.put("max", String.valueOf(type));
        // The title picks the endpoint: exactly "推荐" uses the job card list, and any other title,
        // null included, uses jobList4V468.
        if ("推荐".equals(title)) {
            HttpManager.getInstance().postWithTag(tag, JOB_CARD_LIST_URL, params, GoudaJobListResponseBean.class, callback);
        } else {
            HttpManager.getInstance().postWithTag(tag, JOB_LIST_V468_URL, params, GoudaJobListResponseBean.class, callback);
        }
    }

}
