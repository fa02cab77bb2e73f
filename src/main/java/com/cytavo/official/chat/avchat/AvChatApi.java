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

    public static final String CANCEL_APPLY_URL = ApiUrls.BASE_URL + "/mess/shanmian/cancelApply";
    public static final String NEXT_CANDIDATE_URL = ApiUrls.BASE_URL + "/mess/shanmian/nextCandidate";
    public static final String QUEUE_INFO_URL = ApiUrls.BASE_URL + "/mess/shanmian/queueInfo";

    public static void cancelApply(Context context, int applyId, JsonCallback<HttpResponse> callback) {
        ApplyQuitRequestBean request = new ApplyQuitRequestBean();
        request.applyId = applyId;
        RequestManager.getInstance().postRequest(CANCEL_APPLY_URL, request, HttpResponse.class, new RequestOptions(), context, callback);
    }

    public static void getNextCandidate(Context context, int tid, JsonCallback<NextCandidateResponseBean> callback) {
        RequestManager.getInstance().postRequest(NEXT_CANDIDATE_URL, topic(tid), NextCandidateResponseBean.class,
                new RequestOptions(), context, callback);
    }

    public static void getQueueInfo(Context context, int tid, JsonCallback<ShanmianTopicListResponseBean> callback) {
        RequestManager.getInstance().postRequest(QUEUE_INFO_URL, topic(tid), ShanmianTopicListResponseBean.class,
                new RequestOptions(), context, callback);
    }

    private static TopicRequestBean topic(int tid) {
        TopicRequestBean request = new TopicRequestBean();
        request.tid = tid;
        return request;
    }
}
