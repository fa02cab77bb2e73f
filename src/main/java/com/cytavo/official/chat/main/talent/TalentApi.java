/*
 * Wraps the talent-screen endpoints as static helpers. Each helper packs its arguments into a
 * string-to-string form map and posts it through the shared HttpManager, naming the response class
 * the reply is parsed into and passing the caller's callback straight through. The condition and
 * list calls use postWithTag, so a caller can later cancel them by the same tag. The elite,
 * HR-action and ads calls use the untagged post. No state is kept between calls.
 */
package com.cytavo.official.chat.main.talent;

import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.talent.bean.AdResp;
import com.cytavo.official.chat.main.talent.bean.TalentResp;
import com.cytavo.official.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class TalentApi {

    /**
     * Each URL is built once, when the class loads, from ApiUrls.BASE_URL plus a fixed path, so
     * changing the base changes all five.
     */
    public static final String CONDITION_URL = ApiUrls.BASE_URL + "/business/hichat/talent/condition";
    public static final String LIST_URL = ApiUrls.BASE_URL + "/business/hichat/talent/list";
    public static final String ELITE_URL = ApiUrls.BASE_URL + "/business/hichat/talent/elite";
    public static final String HR_ACTION_URL = ApiUrls.BASE_URL + "/business/hichat/talent/hraction";
    public static final String ADS_URL = ApiUrls.BASE_URL + "/business/hichat/talent/ads";

    /**
     * Posts pageType and page for one page of filter conditions; page is sent as its decimal
     * string, e.g. 2 becomes "2". The tag groups the request for later cancellation.
     */
    public static void loadConditions(Object tag, String pageType, int page, ResponseCallback<CandidateFilterConditionResponseBean> callback) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("pageType", pageType);
        requestData.put("page", String.valueOf(page));
        HttpManager.getInstance().postWithTag(tag, CONDITION_URL, requestData, CandidateFilterConditionResponseBean.class, callback);
    }



    /**
     * jobSeq and page are converted to strings; degree and experience go in as given, including
     * null when no filter has been chosen.
     */
    public static void loadTalentList(Object tag, int jobSeq, String degree, String experience, int page, ResponseCallback<TalentResp> callback) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("jobSeq", String.valueOf(jobSeq));
        requestData.put("degree", degree);
        requestData.put("experience", experience);
        requestData.put("page", String.valueOf(page));
        HttpManager.getInstance().postWithTag(tag, LIST_URL, requestData, TalentResp.class, callback);
    }

    public static void loadEliteTalents(String city, String positionFunction,String industry,
                                        String degree, int page, ResponseCallback<TalentResp> callback) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("city", city);
        requestData.put("positionFunction",positionFunction);
        requestData.put("industry", industry);
        requestData.put("degree",degree);
        requestData.put("page", String.valueOf(page));
        HttpManager.getInstance().post(ELITE_URL,requestData,TalentResp.class,callback);
    }

    /**
     * The boolean is sent as the text "true" or "false" through String.valueOf.
     */
    public static void sendHrAction(boolean hrOperateType, int talentUid, ResponseCallback<BaseResp> callback) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("hrOperateType", String.valueOf(hrOperateType));
        requestData.put("talentUid", String.valueOf(talentUid));
        HttpManager.getInstance().post(HR_ACTION_URL,requestData,BaseResp.class,callback);
    }

    public static void loadAds(int type, ResponseCallback<AdResp> callback) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("type", String.valueOf(type));
        HttpManager.getInstance().post(ADS_URL, requestData, AdResp.class, callback);
    }
}
