/*
 * Builds the flash-interview requests in two styles. The queue calls (cancelApply,
 * getNextCandidate and getQueueInfo) post a request bean through RequestManager with default
 * RequestOptions and a Context, and parse the reply into the given class for a JsonCallback.
 * getNextCandidate and getQueueInfo share the topic helper for their tid body. The flash resume
 * and history calls put each value into a string map and post it through HttpManager with a tag.
 */
package com.cytavo.official.chat.avchat;

import android.content.Context;

import com.cytavo.official.chat.avchat.bean.request.ApplyQuitRequestBean;
import com.cytavo.official.chat.avchat.bean.request.TopicRequestBean;
import com.cytavo.official.chat.avchat.bean.response.NextCandidateResponseBean;
import com.cytavo.official.chat.avchat.bean.response.ShanmianTopicListResponseBean;
import com.cytavo.official.http.HttpResponse;
import com.cytavo.official.http.JsonCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

/** Requests of the automatic video-interview queue (AutoRecommendActivity). */
public class AvChatApi {

    /**
     * Each address is the shared base plus its own path, fixed when the class loads.
     */
    public static final String CANCEL_APPLY_URL = ApiUrls.BASE_URL + "/mess/shanmian/cancelApply";
    public static final String NEXT_CANDIDATE_URL = ApiUrls.BASE_URL + "/mess/shanmian/nextCandidate";
    public static final String QUEUE_INFO_URL = ApiUrls.BASE_URL + "/mess/shanmian/queueInfo";

    /**
     * applyId names the queue application to cancel. The reply is read only as a plain
     * HttpResponse.
     */
    public static void cancelApply(Context context, int applyId, JsonCallback<HttpResponse> callback) {
        ApplyQuitRequestBean request = new ApplyQuitRequestBean();
        request.applyId = applyId;
        RequestManager.getInstance().postRequest(CANCEL_APPLY_URL, request, HttpResponse.class, new RequestOptions(), context, callback);
    }

    /**
     * tid selects the topic whose next candidate is requested.
     */
    public static void getNextCandidate(Context context, int tid, JsonCallback<NextCandidateResponseBean> callback) {
        RequestManager.getInstance().postRequest(NEXT_CANDIDATE_URL, topic(tid), NextCandidateResponseBean.class,
                new RequestOptions(), context, callback);
    }

    public static void getQueueInfo(Context context, int tid, JsonCallback<ShanmianTopicListResponseBean> callback) {
        RequestManager.getInstance().postRequest(QUEUE_INFO_URL, topic(tid), ShanmianTopicListResponseBean.class,
                new RequestOptions(), context, callback);
    }

    /**
     * Body shared by the two topic calls; it holds only tid.
     */
    private static TopicRequestBean topic(int tid) {
        TopicRequestBean request = new TopicRequestBean();
        request.tid = tid;
        return request;
    }

    public static final String FLASH_EE_URL = ApiUrls.BASE_URL + "/mess/shanmian/flashEe";
    public static final String FLASH_ER_DETAIL_URL = ApiUrls.BASE_URL + "/mess/shanmian/flashErDetail";
    public static final String FLASH_HISTORY_URL = ApiUrls.BASE_URL + "/mess/shanmian/history";
    public static final String FLASH_HISTORY_CONDITION_URL = ApiUrls.BASE_URL + "/mess/shanmian/historyCondition";

    /** Resume shown to the recruiter: type and index of the candidate; tag lets the caller cancel it. */
    public static void getFlashEe(Object tag, int type, int index, com.cytavo.official.chat.http.HttpCallback<com.cytavo.official.chat.avchat.bean.response.FlashEeResp> callback) {
        // Numbers are sent as decimal strings. For example, type 1 and index 3 become "1" and "3".
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("index", String.valueOf(index));
        com.cytavo.official.chat.http.HttpManager.getInstance().postWithTag(tag, FLASH_EE_URL, params, com.cytavo.official.chat.avchat.bean.response.FlashEeResp.class, callback);
    }

    public static void requestFlashErDetail(Object tag, int id, com.cytavo.official.chat.http.HttpCallback<com.cytavo.official.chat.avchat.bean.response.FlashErResp> callback) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        // The id is sent as its decimal string, like the other map parameters.
        params.put("id", String.valueOf(id));
        com.cytavo.official.chat.http.HttpManager.getInstance().postWithTag(tag, FLASH_ER_DETAIL_URL, params, com.cytavo.official.chat.avchat.bean.response.FlashErResp.class, callback);
    }

    /** History page pageNo (from 1), filtered by jobId (empty for all) and status (0 for all). */
    public static void getFlashHistory(Object tag, int pageNo, String jobId, int status, com.cytavo.official.chat.http.HttpCallback<com.cytavo.official.chat.avchat.bean.response.FlashHistoryResp> callback) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("pageNo", String.valueOf(pageNo));
        // A null jobId is sent as an empty string, so null also means all jobs. For example, page
        // 2, a null job and status 0 send pageNo "2", jobId "" and status "0".
        params.put("jobId", jobId == null ? "" : jobId);
        params.put("status", String.valueOf(status));
        com.cytavo.official.chat.http.HttpManager.getInstance().postWithTag(tag, FLASH_HISTORY_URL, params, com.cytavo.official.chat.avchat.bean.response.FlashHistoryResp.class, callback);
    }

    /** Filter options of the history screen; jobPageNo pages the job list. */
    public static void getFlashHistoryCondition(Object tag, int jobPageNo, com.cytavo.official.chat.http.HttpCallback<com.cytavo.official.chat.avchat.bean.response.FlashHistoryConditionResp> callback) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        // The job list page is the only parameter.
        params.put("jobPageNo", String.valueOf(jobPageNo));
        com.cytavo.official.chat.http.HttpManager.getInstance().postWithTag(tag, FLASH_HISTORY_CONDITION_URL, params, com.cytavo.official.chat.avchat.bean.response.FlashHistoryConditionResp.class, callback);
    }
}
