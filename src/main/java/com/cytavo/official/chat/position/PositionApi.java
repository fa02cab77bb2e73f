/*
 * Wraps every job-related backend call in a static method: importing jobs from a chosen company,
 * job templates, publishing, listing, closing, editing, refreshing and searching. Each of the 27
 * methods builds a fresh RequestOptions and passes the URL, the request bean, the expected
 * response class, the options, the context and the callback to RequestManager's shared instance
 * for a POST. No method returns data; the result reaches the caller only through the HttpCallback,
 * parsed into the response class named in that call. URLs are fixed at class load by appending a
 * path to ApiUrls.BASE_URL. The class keeps no state of its own, and one options object is never
 * shared between calls.
 */
package com.cytavo.official.chat.position;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.position.bean.request.CorpSuggestRequestBean;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.ImportJobInfoRequestBean;
import com.cytavo.official.chat.position.bean.request.ImportJobListRequestBean;
import com.cytavo.official.chat.position.bean.request.JobTemplateInfoRequestBean;
import com.cytavo.official.chat.position.bean.request.JudgeRequestBean;
import com.cytavo.official.chat.position.bean.request.PositionFilterRequestBean;
import com.cytavo.official.chat.position.bean.request.PositionRequestBean;
import com.cytavo.official.chat.position.bean.request.PositionSearchRequestBean;
import com.cytavo.official.chat.position.bean.request.PublishJobRequestBean;
import com.cytavo.official.chat.position.bean.request.PublishJobsRequestBean;
import com.cytavo.official.chat.position.bean.request.RefreshPositionRequestBean;
import com.cytavo.official.chat.position.bean.request.SaveCorpConfigRequestBean;
import com.cytavo.official.chat.position.bean.request.StopPositionRequestBean;
import com.cytavo.official.chat.position.bean.request.UpdatePositionRequestBean;
import com.cytavo.official.chat.position.bean.response.CorpSuggestResponseBean;
import com.cytavo.official.chat.position.bean.response.DeleteOrRepublishPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.EditPositionDetailResponseBean;
import com.cytavo.official.chat.position.bean.response.GetCorpConfigResponseBean;
import com.cytavo.official.chat.position.bean.response.GetDepartmentResponseBean;
import com.cytavo.official.chat.position.bean.response.ImportJobInfoResponseBean;
import com.cytavo.official.chat.position.bean.response.ImportJobListResponseBean;
import com.cytavo.official.chat.position.bean.response.JobTemplateInfoResponseBean;
import com.cytavo.official.chat.position.bean.response.JobTemplateListResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForPublishResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForRefreshResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionFilterResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.position.bean.response.PublishJobResponseBean;
import com.cytavo.official.chat.position.bean.response.PublishJobsResponseBean;
import com.cytavo.official.chat.position.bean.response.RefreshPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.SaveCorpConfigResponseBean;
import com.cytavo.official.chat.position.bean.response.StopPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.SubmitJobResponseBean;
import com.cytavo.official.chat.position.bean.response.UpdatePositionResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

/**
 * 职位接口.
 *
 */
public class PositionApi {
	/** 加载导入配置信息. */
	private static final String IMPORT_CONFIG_URL = ApiUrls.BASE_URL + "/business/job/import/getConfig";

	/** 获取企业名字建议列表. */
	private static final String IMPORT_SUGGEST_URL = ApiUrls.BASE_URL + "/business/job/import/suggest";

	/** 保存用户指定导入的企业. */
	private static final String IMPORT_SAVE_CONFIG_URL = ApiUrls.BASE_URL + "/business/job/import/saveConfig";

	/** 获取已导入的公司招聘的职位列表. */
	private static final String IMPORT_JOB_LIST_URL = ApiUrls.BASE_URL + "/business/job/import/getJobList";

	/**获取单个导入职位信息*/
	private static final String IMPORT_JOB_INFO_URL = ApiUrls.BASE_URL + "/business/job/import/getJobInfo";

	/**发布单个导入职位*/
	private static final String IMPORT_PUBLISH_URL = ApiUrls.BASE_URL + "/business/job/import/publishJob";

	/**一键发布全部导入职位接口*/
	private static final String IMPORT_PUBLISH_JOBS_URL = ApiUrls.BASE_URL + "/business/job/import/publishJobs";


	/** JD模板列表. */
	private static final String TEMPLATE_LIST_URL = ApiUrls.BASE_URL + "/business/job/publish/loadJobTemplate";

	/** 模板内容. */
	private static final String TEMPLATE_INFO_URL = ApiUrls.BASE_URL + "/business/job/publish/templateInfo";

	/** 发布职位. */
	private static final String SUBMIT_JOB_URL = ApiUrls.BASE_URL +"/business/job/publish/submit";

	/**创建测试职位接口*/
	private static final String CREATE_TEST_JOB_URL = ApiUrls.BASE_URL+"/business/job/publish/createtestjob";

	/**获取发布职位列表接口*/
	private static final String RELEASED_JOBS_URL = ApiUrls.BASE_URL+"/business/job/recruit/releaseJobs";
	
	/**获取已关闭职位列表接口*/
	private static final String STOPPED_JOBS_URL = ApiUrls.BASE_URL+"/business/job/recruit/stoppedJobs";

	/**关闭、终止某职位接口*/
	private static final String STOP_JOB_URL = ApiUrls.BASE_URL+"/business/job/operate/stopJob";
	
	/**获取筛选条件信息接口*/
	private static final String FILTERS_URL = ApiUrls.BASE_URL+"/business/job/recruit/filters";
	
	/**针对某个职位信息获取接口*/
	private static final String JOB_INFO_URL = ApiUrls.BASE_URL+"/business/job/operate/getJobInfo";
	
	/**删除职位接口*/
	private static final String DELETE_JOB_URL = ApiUrls.BASE_URL+"/business/job/operate/delete";
	
	/**重新发布职位接口*/
	private static final String RESTART_JOB_URL = ApiUrls.BASE_URL+"/business/job/operate/restart";
	
	/**更新、编辑职位信息接口*/
	private static final String UPDATE_JOB_URL = ApiUrls.BASE_URL+"/business/job/operate/update";
	
	/**获取常聊聊人列表所有职位数据接口*/
	private static final String HICHAT_JOB_LIST_URL = ApiUrls.BASE_URL+"/business/hichat/recruit/joblist";
	
	/**刷新职位接口*/
	private static final String REFRESH_JOB_URL = ApiUrls.BASE_URL+"/business/job/recruit/refresh";
	
	/**刷新职位确认接口*/
	private static final String JUDGE_REFRESH_URL = ApiUrls.BASE_URL+"/business/job/recruit/judgerefresh";
	
	/** 是否能够发布职位接口*/
	private static final String JUDGE_PUBLISH_URL = ApiUrls.BASE_URL+"/business/job/recruit/judgepublish";
	
	/**生成刷新职位金额订单的接口*/
	private static final String REFRESH_ORDER_URL = ApiUrls.BASE_URL+"/business/job/recruit/refresh/mkorder";
	
	/** 关闭职位提示接口*/
	private static final String CLOSE_TIP_URL = ApiUrls.BASE_URL+"/business/job/operate/closetip";
	
	/** 获取职能接口*/
	private static final String VIEW_JOB_URL = ApiUrls.BASE_URL+"/business/job/publish/view";
	
	/**搜索建议接口*/
	private static final String SEARCH_SUGGESTION_URL = 	ApiUrls.BASE_URL + "/business/job/search/suggestion";
	
	/**
	 * 获取导入公司名
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void getCorpConfig(Context context, BaseRequest request,
            HttpCallback<GetCorpConfigResponseBean> callback) {
		// Accepts a plain BaseRequest, so callers send no fields beyond the base ones; the reply
		// is parsed as GetCorpConfigResponseBean. showToast is set true, as in 18 of the 27
		// methods.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(IMPORT_CONFIG_URL, request,
				GetCorpConfigResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取添加导入公司名
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void suggestCorp(Context context, CorpSuggestRequestBean request,
            HttpCallback<CorpSuggestResponseBean> callback) {
		// This is the only method that sets showToast false. The other methods either set it true
		// or leave RequestOptions' default.
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		RequestManager.getInstance().postRequest(IMPORT_SUGGEST_URL, request,
				CorpSuggestResponseBean.class, options, context, callback);
	}
	
	/**
	 * 保存指定公司名
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void saveCorpConfig(Context context, SaveCorpConfigRequestBean request,
            HttpCallback<SaveCorpConfigResponseBean> callback) {
		// Posts the company choice held in SaveCorpConfigRequestBean to the saveConfig path, with
		// showToast on.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(IMPORT_SAVE_CONFIG_URL, request,
				SaveCorpConfigResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取导入职位列表
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void importJobList(Context context, ImportJobListRequestBean request,
            HttpCallback<ImportJobListResponseBean> callback) {
		// Loads the imported job list described by ImportJobListRequestBean; the callback receives
		// ImportJobListResponseBean.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(IMPORT_JOB_LIST_URL, request,
				ImportJobListResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取导入职位信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void importJobInfo(Context context, ImportJobInfoRequestBean request,
            HttpCallback<ImportJobInfoResponseBean> callback) {
		// Fetches one imported job; ImportJobInfoRequestBean carries what the endpoint needs to
		// identify it.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(IMPORT_JOB_INFO_URL, request,
				ImportJobInfoResponseBean.class, options, context, callback);
	}
	
	/**
	 * 发布导入职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void importPublishJob(Context context, PublishJobRequestBean request,
            HttpCallback<PublishJobResponseBean> callback) {
		// Takes the same PublishJobRequestBean as submitJob and createTestJob. The three differ
		// only in URL, and this one also differs in response class.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(IMPORT_PUBLISH_URL, request,
				PublishJobResponseBean.class, options, context, callback);
	}
	
	/**
	 *  发布全部导入职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void importPublishJobs(Context context, PublishJobsRequestBean request,
            HttpCallback<PublishJobsResponseBean> callback) {
		// Publishes all imported jobs in one call, using its own request and response beans
		// instead of repeating importPublishJob.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(IMPORT_PUBLISH_JOBS_URL, request,
				PublishJobsResponseBean.class, options, context, callback);
	}

	/**
	 * 加载JD模板列表.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void loadJobTemplates(Context context, BaseRequest request,
            HttpCallback<JobTemplateListResponseBean> callback) {
		// Like getCorpConfig, it takes a bare BaseRequest, since the template list endpoint is
		// sent no extra fields here.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(TEMPLATE_LIST_URL, request,
				JobTemplateListResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取模板内容.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void loadJobTemplateInfo(Context context, JobTemplateInfoRequestBean request,
            HttpCallback<JobTemplateInfoResponseBean> callback) {
		// Loads one template's content; JobTemplateInfoRequestBean selects which template.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(TEMPLATE_INFO_URL, request,
				JobTemplateInfoResponseBean.class, options, context, callback);
	}

	/**
	 * 发布职位.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void submitJob(Context context, PublishJobRequestBean request,
            HttpCallback<SubmitJobResponseBean> callback) {
		// Shares SubmitJobResponseBean with createTestJob, so callers of either read the reply the
		// same way.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(SUBMIT_JOB_URL, request,
				SubmitJobResponseBean.class, options, context, callback);
	}

	/**
	 * 创建测试职位.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void createTestJob(Context context, PublishJobRequestBean request,
            HttpCallback<SubmitJobResponseBean> callback) {
		// Same request bean, response class and options as submitJob; only the path differs.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(CREATE_TEST_JOB_URL, request,
				SubmitJobResponseBean.class, options, context, callback);
	}

	/**
	 * 获取发布的职位列表.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void loadReleasedJobs(Context context, PositionRequestBean request,
            HttpCallback<PositionResponseBean> callback) {
		// Released and stopped job lists both use PositionRequestBean and PositionResponseBean and
		// differ only by URL.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(RELEASED_JOBS_URL, request,
				PositionResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取关闭的职位列表.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void loadStoppedJobs(Context context, PositionRequestBean request,
            HttpCallback<PositionResponseBean> callback) {
		// Mirror of loadReleasedJobs pointed at the stopped jobs path.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(STOPPED_JOBS_URL, request,
				PositionResponseBean.class, options, context, callback);
	}

	/**
	 * 关闭、终止职位.
	 * 
	 * @param context
	 *            上下文.
	 * @param request
	 *            请求参数.
	 * @param callback
	 *            请求回调.
	 */
	public static void stopJob(Context context, StopPositionRequestBean request,
            HttpCallback<StopPositionResponseBean> callback) {
		// Sends StopPositionRequestBean to the stopJob path, with showToast on like the other
		// calls in this group.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(STOP_JOB_URL, request,
				StopPositionResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取筛选职位条件列表信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void loadJobFilters(Context context, PositionFilterRequestBean request,
            HttpCallback<PositionFilterResponseBean> callback) {
		// Loads the filter options; PositionFilterRequestBean and PositionFilterResponseBean are
		// used by no other method here.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(FILTERS_URL, request,
				PositionFilterResponseBean.class, options, context, callback);
	}
	
	/**
	 * 获取单个职位信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void loadJobDetail(Context context, EditPositionDetailRequestBean request,
            HttpCallback<EditPositionDetailResponseBean> callback) {
		// EditPositionDetailRequestBean is shared by loadJobDetail, deleteJob and republishJob, so
		// one bean built for a job can feed all three.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(JOB_INFO_URL, request,
				EditPositionDetailResponseBean.class, options, context, callback);
	}
	
	/**
	 * 删除某职位信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void deleteJob(Context context, EditPositionDetailRequestBean request,
            HttpCallback<DeleteOrRepublishPositionResponseBean> callback) {
		// Delete and republish share both the request bean and
		// DeleteOrRepublishPositionResponseBean, and differ only by URL.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(DELETE_JOB_URL, request,
				DeleteOrRepublishPositionResponseBean.class, options, context, callback);
	}
	
	/**
	 * 重新发布昔日的职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void republishJob(Context context, EditPositionDetailRequestBean request,
            HttpCallback<DeleteOrRepublishPositionResponseBean> callback) {
		// Posts to the restart path; apart from the URL it matches deleteJob exactly.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(RESTART_JOB_URL, request,
				DeleteOrRepublishPositionResponseBean.class, options, context, callback);
	}
	
	/**
	 * 更新、编辑某个职位信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void updateJob(Context context, UpdatePositionRequestBean request,
            HttpCallback<UpdatePositionResponseBean> callback) {
		// The last method that sets showToast. Every method from loadHichatJobs down leaves
		// options at RequestOptions' default.
		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(UPDATE_JOB_URL, request,
				UpdatePositionResponseBean.class, options, context, callback);
	}
	
	
	/**
	 * 获取常聊聊天角色选择的所有职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void loadHichatJobs(Context context, PositionRequestBean request,
            HttpCallback<PositionResponseBean> callback) {
		// showToast is never assigned here, so whatever RequestOptions defaults to applies. The
		// reply reuses PositionResponseBean, the same as the released and stopped lists.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(HICHAT_JOB_LIST_URL, request,
				PositionResponseBean.class, options, context, callback);
	}
	
	/**
	 *  刷新职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void refreshJob(Context context, RefreshPositionRequestBean request,
            HttpCallback<RefreshPositionResponseBean> callback) {
		// Sends RefreshPositionRequestBean with default options; judgeRefresh and
		// createRefreshOrder use a separate request bean.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(REFRESH_JOB_URL, request,
				RefreshPositionResponseBean.class, options, context, callback);
	}
	
	/**
	 *  判断是否能够刷新某个职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void judgeRefresh(Context context, JudgeRequestBean request,
            HttpCallback<JudgeForRefreshResponseBean> callback) {
		// JudgeRequestBean is shared by judgeRefresh, judgePublish and createRefreshOrder, and
		// each parses a different response class.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(JUDGE_REFRESH_URL, request,
				JudgeForRefreshResponseBean.class, options, context, callback);
	}
	
	/**
	 *  判断是否能够发布职位
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void judgePublish(Context context, JudgeRequestBean request,
            HttpCallback<JudgeForPublishResponseBean> callback) {
		// Same request bean as judgeRefresh but a different path and JudgeForPublishResponseBean
		// as the result.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(JUDGE_PUBLISH_URL, request,
				JudgeForPublishResponseBean.class, options, context, callback);
	}
	
	/**
	 *  生成刷新职位金额订单
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void createRefreshOrder(Context context, JudgeRequestBean request,
            HttpCallback<CreateOrderResponseBean> callback) {
		// The reply is parsed as CreateOrderResponseBean, taken from the candidate package rather
		// than a position bean.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(REFRESH_ORDER_URL, request,
				CreateOrderResponseBean.class, options, context, callback);
	}
	
	/**
	 *  获取关闭职位时的提示信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void loadCloseTip(Context context, PositionRequestBean request,
            HttpCallback<BaseResponse> callback) {
		// Parses into plain BaseResponse, so callers get only the base response fields.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(CLOSE_TIP_URL, request,
				BaseResponse.class, options, context, callback);
	}
	
	/**
	 * 获取职能
	 * @param context
	 * @param callback
	 */
	public static void loadDepartments(Context context,	HttpCallback<GetDepartmentResponseBean> callback) {
		// The only method without a request parameter; it builds an empty BaseRequest itself and
		// posts it to the VIEW_JOB_URL path.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(VIEW_JOB_URL, new BaseRequest(),
				GetDepartmentResponseBean.class, options, context, callback);
	}
	
	/**
	 * 搜索建议
	 * @param context
	 * @param request
	 * @param callback
	 */
	public static void searchJobSuggestion(Context context,	PositionSearchRequestBean request,
            HttpCallback<PositionResponseBean> callback) {
		// Search suggestions come back as PositionResponseBean, so callers can handle them like
		// the job lists above.
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().postRequest(SEARCH_SUGGESTION_URL, request,
				PositionResponseBean.class, options, context, callback);
	}
}
