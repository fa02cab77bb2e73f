/*
 * Static helpers that each POST a request to one backend endpoint through the shared
 * RequestManager singleton and hand the parsed response bean to the caller's HttpCallback. Every
 * method builds its own RequestOptions, and every method except checkAuthority turns on showToast.
 * The first four endpoints share the path prefix built from ApiUrls.BASE_URL.
 * operateVideoInterview takes its URL from ApiUrls instead.
 */
package com.cytavo.official.chat.avchat;

import android.content.Context;

import com.cytavo.official.bean.VideoInterviewAuthorityResponseBean;
import com.cytavo.official.bean.VideoInterviewOperateResponseBean;
import com.cytavo.official.chat.avchat.bean.response.AVChatUserResponseBean;
import com.cytavo.official.chat.avchat.bean.response.AccidByUidResponseBean;
import com.cytavo.official.chat.avchat.bean.response.UserInfoByAccidResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

public class AVChatApi {
	/**
	 * Each URL is built once, when the class loads, by joining ApiUrls.BASE_URL and a path. A
	 * change to BASE_URL moves all four endpoints together.
	 */
	public static final String tokenUrl = ApiUrls.BASE_URL+"/mess/shanmian/getToken";

	public static final String userInfoUrl = ApiUrls.BASE_URL+"/mess/shanmian/getUserInfo";
	public static final String accidUrl = ApiUrls.BASE_URL+"/mess/shanmian/getAccid";
	public static final String checkAuthorityUrl= ApiUrls.BASE_URL+"/mess/justalkcloud/checkauthority";
	
	/**
	 * 获取NIM用户token
	 */
	public static void requestToken(Context context,BaseRequest request , HttpCallback<AVChatUserResponseBean> callback){
		// Each call gets its own options object, so the showToast flag chosen here is set per
		// request.
		RequestOptions option = new RequestOptions();
		option.showToast = true;
		RequestManager.getInstance().postRequest(
				tokenUrl, request, AVChatUserResponseBean.class, option, context, callback);
	}
	
	public static void requestUserInfo(Context context,BaseRequest request , HttpCallback<UserInfoByAccidResponseBean> callback){
		RequestOptions option = new RequestOptions();
		option.showToast = true;
		RequestManager.getInstance().postRequest(
				userInfoUrl, request, UserInfoByAccidResponseBean.class, option, context, callback);
	}

	public static void requestAccid(Context context,BaseRequest request , HttpCallback<AccidByUidResponseBean> callback){
		RequestOptions option = new RequestOptions();
		option.showToast = true;
		RequestManager.getInstance().postRequest(
				accidUrl, request, AccidByUidResponseBean.class, option, context, callback);
	}
	
	public static void checkAuthority(Context context,BaseRequest request , HttpCallback<VideoInterviewAuthorityResponseBean> callback){
		RequestOptions option = new RequestOptions();
		// Toasts are off for this endpoint because AVChatManager.startVideoInterview shows its own
		// message for each result code.
		option.showToast = false;
		RequestManager.getInstance().postRequest(
				checkAuthorityUrl, request, VideoInterviewAuthorityResponseBean.class, option, context, callback);
	}
	
	public static void operateVideoInterview(Context context,BaseRequest request , HttpCallback<VideoInterviewOperateResponseBean> callback){
		RequestOptions option = new RequestOptions();
		option.showToast = true;
		RequestManager.getInstance().postRequest(
				ApiUrls.VIDEO_INTERVIEW_OPERATE_URL, request, VideoInterviewOperateResponseBean.class, option, context, callback);
	}
	
}
