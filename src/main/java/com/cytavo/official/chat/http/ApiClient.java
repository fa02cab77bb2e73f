/*
 * Issues the app's server calls: each method builds a string parameter map and passes it to the
 * shared HttpManager, together with a path resolved through UrlConstants and the expected result
 * type. The caller's callback then receives the outcome. Single-object replies go through post
 * with a Class, and list replies go through getList with a Gson TypeToken so the element type
 * survives erasure. The one instance is created lazily by a holder class.
 */
package com.cytavo.official.chat.http;

import com.cytavo.official.protocol.UrlConstants;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.chat.login.bean.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器访问层
 */
public class ApiClient {
	private CytavoApp app;
	private HttpManager httpManager;

	private ApiClient() {
		app = CytavoApp.getInstance();
		httpManager = HttpManager.getInstance();
	}

	/**
	 * 获取API客户端实例
	 */
	public static ApiClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The holder idiom delays building the instance until getInstance first touches this class,
	 * and JVM class initialization makes that creation happen once even under concurrent calls.
	 */
	private static class SingletonHolder {
		private static final ApiClient INSTANCE = new ApiClient();
	}

	/**
	 * 取消正在进行的HTTP请求
	 * 
	 * @param tag
	 *            请求的tag
	 */
	public void cancelRequests(String tag) {
		// Only requests given a tag through postWithTag or postList can match here; the requests
		// this class sends carry no tag.
		httpManager.cancel(tag);
	}

	/**
	 * 用户登录
	 * 
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public void login(String account, String password,
			ResponseCallback<User> callback) {
		// 请求参数
		Map<String, String> params = new HashMap<String, String>(11);
		// account
		params.put("account", account);
		// password
		params.put("password", password);

		httpManager.post(
				UrlConstants.resolve("/api/xiaoyuan/accountservice/userlogin"),
				params, User.class, callback);
	}

	/**
	 * 获取当前用户的头部信息
	 * 
	 */
	public void getMeHead(ResponseCallback<GetMeHeadResponseBean> callback) {
		httpManager.post(UrlConstants.resolve("/api/user/profile/getmehead"),
				null, GetMeHeadResponseBean.class, callback);
	}

	/**
	 * 获取首屏信息
	 */
	public void getFirstScreen(ResponseCallback<MessageIndexBean> callback) {
		// The anonymous TypeToken subclass captures ArrayList<MessageIndexBean>, which HttpManager
		// uses to parse a JSON array; results reach the callback's onSuccess(RespList) rather than
		// onSuccess(T).
		httpManager.getList(
				UrlConstants.resolve("/api/job/SubscribeService/customFirstScreen"),
				null, new TypeToken<ArrayList<MessageIndexBean>>() {
				}.getType(), callback);
	}

	/**
	 * 公司搜索列表
	 * 
	 * @param pageNum
	 *            页码
	 * @param industry
	 *            行业
	 * @param city
	 *            city
	 * @param quality
	 *            quality
	 * @param callback
	 */
	public void searchCompany(int pageNum, String industry, String city,
			String quality, ResponseCallback<SearchCompanyBean> callback) {
		// 请求参数
		Map<String, String> params = new HashMap<String, String>(11);
		// pageNum
		params.put("pageNum", String.valueOf(pageNum));
		// industry
		params.put("industry", industry);
		// city
		params.put("city", city);
		// quality
		params.put("quality", quality);

		httpManager.getList(
				UrlConstants.resolve("/api/corp/CorpInfoService/searchCompany"),
				params, new TypeToken<ArrayList<SearchCompanyBean>>() {
				}.getType(), callback);
	}
}
