/*
 * Every method is a stateless static wrapper: it builds a new HashMap of string parameters and
 * posts it to one fixed endpoint with the expected response class. Numbers are sent as decimal
 * text and booleans as "1" or "0". getOngoingReserve and getOngoingTopicReserve both call
 * requestOngoingReserve, and getTopicFeeds calls requestTopicFeeds, so changing one of those two
 * methods changes every alias as well. getHrList and getApplyUserList share listParams, so both
 * lists always send the same four keys.
 */
package com.cytavo.official.chat.main.flash;

import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.main.flash.bean.ApplyResp;
import com.cytavo.official.chat.main.flash.bean.CustomBtnResp;
import com.cytavo.official.chat.main.flash.bean.EeListResp;
import com.cytavo.official.chat.main.flash.bean.FlashAppliedCorpsResp;
import com.cytavo.official.chat.main.flash.bean.FlashTopicListResponseBean;
import com.cytavo.official.chat.main.flash.bean.HomeResp;
import com.cytavo.official.chat.main.flash.bean.HrListResp;
import com.cytavo.official.chat.main.flash.bean.JobListResp;
import com.cytavo.official.chat.main.flash.bean.OngoingTopicReserveResp;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.chat.main.flash.bean.TopicFeedsResp;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the flash-interview screens (home tab, topics, reservations, applicants), posted
 * through HttpManager; the reply arrives in the callback.
 */
public class FlashInterviewApi {

    /**
     * Each path is appended to API_BASE_URL with no leading slash, so API_BASE_URL must end with a
     * separator.
     */
    public static final String HOME_URL = ApiUrls.API_BASE_URL + "flash/home";
    public static final String CUSTOM_BTN_URL = ApiUrls.API_BASE_URL + "flash/custombtn";
    public static final String ONGOING_RESERVE_URL = ApiUrls.API_BASE_URL + "flash/reserve/ongoing";
    public static final String TOPIC_FEEDS_URL = ApiUrls.API_BASE_URL + "flash/topic/feeds";
    public static final String TOPIC_LIST_URL = ApiUrls.API_BASE_URL + "flash/topic/list";
    public static final String APPLIED_CORPS_URL = ApiUrls.API_BASE_URL + "flash/applied/corps";
    public static final String JOB_LIST_URL = ApiUrls.API_BASE_URL + "flash/job/list";
    public static final String HR_LIST_URL = ApiUrls.API_BASE_URL + "flash/hr/list";
    public static final String APPLY_URL = ApiUrls.API_BASE_URL + "flash/topic/apply";
    public static final String TOPIC_DETAIL_URL = ApiUrls.API_BASE_URL + "flash/topic/detail";
    public static final String EXPECT_URL = ApiUrls.API_BASE_URL + "flash/expect";
    public static final String APPLY_USER_LIST_URL = ApiUrls.API_BASE_URL + "flash/apply/userlist";

    public static void requestHome(HttpCallback<HomeResp> callback) {
        // Sends an empty parameter map; the request has no arguments of its own.
        HttpManager.getInstance().post(HOME_URL, new HashMap<String, String>(), HomeResp.class, callback);
    }

    public static void requestCustomBtn(HttpCallback<CustomBtnResp> callback) {
        // Also posts an empty parameter map.
        HttpManager.getInstance().post(CUSTOM_BTN_URL, new HashMap<String, String>(), CustomBtnResp.class, callback);
    }

    public static void requestOngoingReserve(HttpCallback<OngoingTopicReserveResp> callback) {
        // The single implementation behind the two alias methods below.
        HttpManager.getInstance().post(ONGOING_RESERVE_URL, new HashMap<String, String>(),
                OngoingTopicReserveResp.class, callback);
    }

    public static void getOngoingReserve(HttpCallback<OngoingTopicReserveResp> callback) {
        // Alias of requestOngoingReserve, with the same request and reply type.
        requestOngoingReserve(callback);
    }

    public static void getOngoingTopicReserve(HttpCallback<OngoingTopicReserveResp> callback) {
        // A second alias; it sends the same request as getOngoingReserve.
        requestOngoingReserve(callback);
    }

    /** ids: topic ids joined by commas. */
    public static void requestTopicFeeds(String ids, HttpCallback<TopicFeedsResp> callback) {
        Map<String, String> params = new HashMap<>();
        // The string goes under the key "tids" unchanged, for example "12,15".
        params.put("tids", ids);
        HttpManager.getInstance().post(TOPIC_FEEDS_URL, params, TopicFeedsResp.class, callback);
    }

    public static void getTopicFeeds(String tid, HttpCallback<TopicFeedsResp> callback) {
        // A single tid passed here becomes the whole tids value, so "12" is sent as a one-element
        // list.
        requestTopicFeeds(tid, callback);
    }

    public static void getTopicList(int type, int page, HttpCallback<FlashTopicListResponseBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Both values go as decimal text, for example type 2 and page 1 as type=2 and page=1; no
        // range is checked here.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        HttpManager.getInstance().post(TOPIC_LIST_URL, params, FlashTopicListResponseBean.class, callback);
    }

    public static void getAppliedCorps(int page, HttpCallback<FlashAppliedCorpsResp> callback) {
        Map<String, String> params = new HashMap<>();
        // Only the page number is sent, with no default or bounds applied.
        params.put("page", String.valueOf(page));
        HttpManager.getInstance().post(APPLIED_CORPS_URL, params, FlashAppliedCorpsResp.class, callback);
    }

    public static void getJobList(int page, HttpCallback<JobListResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpManager.getInstance().post(JOB_LIST_URL, params, JobListResp.class, callback);
    }

    /** history: the list of a past round rather than the current one. */
    public static void getHrList(int tid, int round, int page, boolean history, HttpCallback<HrListResp> callback) {
        // Same tid, round, page and history keys as getApplyUserList; only the URL and reply type
        // differ.
        HttpManager.getInstance().post(HR_LIST_URL, listParams(tid, round, page, history), HrListResp.class, callback);
    }

    public static void getApplyUserList(int tid, int round, int page, boolean history, HttpCallback<EeListResp> callback) {
        // Shares listParams with getHrList, so a change there affects both lists.
        HttpManager.getInstance().post(APPLY_USER_LIST_URL, listParams(tid, round, page, history), EeListResp.class, callback);
    }

    /** jid: the recruiter's job for the topic, null for a job seeker. */
    public static void applyTopic(int tid, String jid, HttpCallback<ApplyResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", String.valueOf(tid));
        // A null jid is left out entirely rather than sent empty, so the request then carries only
        // tid.
        if (jid != null) params.put("jid", jid);
        HttpManager.getInstance().post(APPLY_URL, params, ApplyResp.class, callback);
    }

    public static void getTopicDetail(int tid, HttpCallback<TopicDetailResp> callback) {
        Map<String, String> params = new HashMap<>();
        // The tid goes as decimal text, for example 305 as "305".
        params.put("tid", String.valueOf(tid));
        HttpManager.getInstance().post(TOPIC_DETAIL_URL, params, TopicDetailResp.class, callback);
    }

    public static void submitExpect(String content, HttpCallback<ApplyResp> callback) {
        Map<String, String> params = new HashMap<>();
        // The reply is parsed into ApplyResp, the same type applyTopic uses.
        params.put("content", content);
        HttpManager.getInstance().post(EXPECT_URL, params, ApplyResp.class, callback);
    }

    private static Map<String, String> listParams(int tid, int round, int page, boolean history) {
        Map<String, String> params = new HashMap<>();
        params.put("tid", String.valueOf(tid));
        params.put("round", String.valueOf(round));
        params.put("page", String.valueOf(page));
        // For example, tid 5, round 2, page 1 and history false give tid=5, round=2, page=1,
        // history=0.
        params.put("history", history ? "1" : "0");
        return params;
    }
}
