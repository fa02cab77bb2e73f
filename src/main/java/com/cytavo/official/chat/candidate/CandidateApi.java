/*
 * Thin client for the candidate endpoints. Each static method builds a fresh RequestOptions, sets
 * its showToast flag, and posts the caller's params to one fixed URL through the RequestManager
 * singleton. Each call names the response bean class that matches its callback's type parameter,
 * and passes the Context and callback straight through. No state is kept between calls. Four
 * methods turn showToast off, and three accept typed request beans instead of a plain BaseRequest.
 */
package com.cytavo.official.chat.candidate;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.SplashGuangGaoResponseBean;
import com.cytavo.official.chat.candidate.bean.request.GetNoticeInfoRequestBean;
import com.cytavo.official.chat.candidate.bean.request.InterviewSendMsgRequestBean;
import com.cytavo.official.chat.candidate.bean.request.ShouldPayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.AutoFilterJobInfoResponseBean;
import com.cytavo.official.chat.candidate.bean.response.AutoFilterJobListResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFavoredResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInfoResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateInterviewStatusResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.chat.candidate.bean.response.GetNoticeInfoResponseBean;
import com.cytavo.official.chat.candidate.bean.response.InterviewSendMsgResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.candidate.bean.response.ShouldPayResponseBean;
import com.cytavo.official.chat.candidate.bean.response.TotalCountsResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

public class CandidateApi {
    /**
     * Each URL is a constant built once, at class initialisation, by appending a path to
     * ApiUrls.BASE_URL.
     */
    public static final String listUrl = ApiUrls.BASE_URL + "/business/recruit/apply/list";
    public static final String filterConditionUrl = ApiUrls.BASE_URL + "/business/recruit/apply/filterCondition";
    public static final String interestUrl = ApiUrls.BASE_URL + "/business/recruit/apply/ajax/interest";
    public static final String uninterestUrl = ApiUrls.BASE_URL + "/business/recruit/apply/ajax/uninterest";
    public static final String payCountUrl = ApiUrls.BASE_URL + "/business/talent/search/getPayCount";
    public static final String payUrl = ApiUrls.BASE_URL + "/business/talent/search/pay";
    public static final String createOrderUrl = ApiUrls.BASE_URL + "/business/talent/search/createOrder";
    public static final String contactUrl = ApiUrls.BASE_URL + "/business/recruit/candidate/contact";
    public static final String favListUrl = ApiUrls.BASE_URL + "/business/recruit/candidate/favList";
    public static final String favCandidateListConditionUrl = ApiUrls.BASE_URL + "/business/recruit/candidate/favCandidateListCondition";
    public static final String autoFilterListUrl = ApiUrls.BASE_URL + "/business/recruit/autofilter/list";
    public static final String autoFilterJobInfoUrl = ApiUrls.BASE_URL + "/business/recruit/autofilter/ajax/jobinfo";
    public static final String saveAutoFilterSettingUrl = ApiUrls.BASE_URL + "/business/recruit/autofilter/ajax/save/setting";
    public static final String totalsUrl = ApiUrls.BASE_URL + "/business/recruit/apply/ajax/totals";
    public static final String interviewStatusUrl = ApiUrls.BASE_URL + "/business/recruit/apply/interview/status";
    public static final String sendMsgUrl = ApiUrls.BASE_URL + "/business/job/interview/sendMsg";
    public static final String noticeInfoUrl = ApiUrls.BASE_URL + "/business/job/interview/getNoticeInfo";
    public static final String shouldPayUrl = ApiUrls.BASE_URL + "/business/recruit/apply/ajax/shouldpay";
    public static final String candidateInfoUrl = ApiUrls.BASE_URL + "/business/recruit/apply/info";
    /**
     * getSplashAd posts to this URL, and it is the only method that uses it.
     */
    public static final String inviteNewUrl = ApiUrls.BASE_URL + "/business/ad/invitenew";

    /**
     * 获取候选人列表
     */
    public static void getCandidateList(Context context, BaseRequest params, HttpCallback<CandidateListResponseBean> callback) {
        // A new options object per call means the showToast choice made here cannot carry over
        // into another request.
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // The class argument tells RequestManager which bean type to build from the reply. It
        // matches the callback's type parameter, here CandidateListResponseBean.
        RequestManager.getInstance().postRequest(listUrl, params, CandidateListResponseBean.class, options, context, callback);
    }

    /**
     * 候选人筛选条件
     */
    public static void getFilterCondition(Context context, BaseRequest params, HttpCallback<CandidateFilterConditionResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // Uses the same CandidateFilterConditionResponseBean as getFavCandidateListCondition, so
        // both condition endpoints yield one bean type.
        RequestManager.getInstance().postRequest(filterConditionUrl, params, CandidateFilterConditionResponseBean.class, options, context, callback);
    }

    /**
     * 感兴趣
     */
    public static void interest(Context context, BaseRequest params, HttpCallback<CandidateFavoredResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // interest, uninterest and contact differ only in URL; all three parse into
        // CandidateFavoredResponseBean with showToast on.
        RequestManager.getInstance().postRequest(interestUrl, params, CandidateFavoredResponseBean.class, options, context, callback);
    }

    /**
     * 取消感兴趣
     */
    public static void uninterest(Context context, BaseRequest params, HttpCallback<CandidateFavoredResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(uninterestUrl, params, CandidateFavoredResponseBean.class, options, context, callback);
    }

    /**
     * 获取需要消耗的点数
     */
    public static void getPayCount(Context context, BaseRequest params, HttpCallback<PayResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // getPayCount and pay both parse into PayResponseBean, so only the URL tells the two calls
        // apart.
        RequestManager.getInstance().postRequest(payCountUrl, params, PayResponseBean.class, options, context, callback);
    }

    /**
     * 点数支付
     */
    public static void pay(Context context, BaseRequest params, HttpCallback<PayResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(payUrl, params, PayResponseBean.class, options, context, callback);
    }

    /**
     * 创建订单
     */
    public static void createOrder(Context context, BaseRequest params, HttpCallback<CreateOrderResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // createOrder's response bean comes from the candidate bean package root rather than its
        // response subpackage.
        RequestManager.getInstance().postRequest(createOrderUrl, params, CreateOrderResponseBean.class, options, context, callback);
    }

    /**
     * 联系
     */
    public static void contact(Context context, BaseRequest params, HttpCallback<CandidateFavoredResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(contactUrl, params, CandidateFavoredResponseBean.class, options, context, callback);
    }

    /**
     * 获取标记人才列表
     */
    public static void getFavList(Context context, BaseRequest params, HttpCallback<CandidateListResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // The marked-talent list reuses CandidateListResponseBean, the same type getCandidateList
        // returns.
        RequestManager.getInstance().postRequest(favListUrl, params, CandidateListResponseBean.class, options, context, callback);
    }

    /**
     * 获取标记人才筛选条件
     */
    public static void getFavCandidateListCondition(Context context, BaseRequest params, HttpCallback<CandidateFilterConditionResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(favCandidateListConditionUrl, params, CandidateFilterConditionResponseBean.class, options, context, callback);
    }

    /**
     * 获取自动筛选设置职位列表
     */
    public static void getAutoFilterJobList(Context context, BaseRequest params, HttpCallback<AutoFilterJobListResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(autoFilterListUrl, params, AutoFilterJobListResponseBean.class, options, context, callback);
    }

    /**
     * 获取职位明细
     */
    public static void getAutoFilterJobInfo(Context context, BaseRequest params, HttpCallback<AutoFilterJobInfoResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(autoFilterJobInfoUrl, params, AutoFilterJobInfoResponseBean.class, options, context, callback);
    }

    /**
     * 保存自动筛选设置
     */
    public static void saveAutoFilterSetting(Context context, BaseRequest params, HttpCallback<BaseResponse> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // The reply is parsed as plain BaseResponse, so no endpoint-specific fields are read from
        // it.
        RequestManager.getInstance().postRequest(saveAutoFilterSettingUrl, params, BaseResponse.class, options, context, callback);
    }

    /**
     * 获取各数量
     */
    public static void getTotals(Context context, BaseRequest params, HttpCallback<TotalCountsResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        // showToast is false here and in the next three methods, the only four calls in this class
        // that turn it off.
        options.showToast = false;
        RequestManager.getInstance().postRequest(totalsUrl, params, TotalCountsResponseBean.class, options, context, callback);
    }

    /**
     * 候选人约面状态
     */
    public static void getInterviewStatus(Context context, BaseRequest params, HttpCallback<CandidateInterviewStatusResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(interviewStatusUrl, params, CandidateInterviewStatusResponseBean.class, options, context, callback);
    }

    /**
     * 约面
     */
    public static void sendInterviewMsg(Context context, InterviewSendMsgRequestBean params, HttpCallback<InterviewSendMsgResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        // Takes InterviewSendMsgRequestBean instead of BaseRequest, so callers must build that
        // specific request type at compile time; getNoticeInfo and shouldPay do the same with
        // their own beans.
        RequestManager.getInstance().postRequest(sendMsgUrl, params, InterviewSendMsgResponseBean.class, options, context, callback);
    }

    /**
     * 面试通知填充信息
     */
    public static void getNoticeInfo(Context context, GetNoticeInfoRequestBean params, HttpCallback<GetNoticeInfoResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(noticeInfoUrl, params, GetNoticeInfoResponseBean.class, options, context, callback);
    }

    /**
     * 判断是否需要支付
     */
    public static void shouldPay(Context context, ShouldPayRequestBean params, HttpCallback<ShouldPayResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        // Unlike the interview calls just above, shouldPay keeps showToast on.
        RequestManager.getInstance().postRequest(shouldPayUrl, params, ShouldPayResponseBean.class, options, context, callback);
    }

    /**
     * 获取候选人详情
     */
    public static void getCandidateInfo(Context context, BaseRequest params, HttpCallback<CandidateInfoResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(candidateInfoUrl, params, CandidateInfoResponseBean.class, options, context, callback);
    }

    /**
     * 获取开屏广告
     */
    public static void getSplashAd(Context context, BaseRequest params, HttpCallback<SplashGuangGaoResponseBean> callback) {
        RequestOptions options = new RequestOptions();
        options.showToast = true;
        RequestManager.getInstance().postRequest(inviteNewUrl, params, SplashGuangGaoResponseBean.class, options, context, callback);
    }
}
