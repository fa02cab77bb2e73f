package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * Request with a single boxed jobSeq, null until set.
 */
public class TotalCountsRequestBean extends BaseRequest {
	/**
	 * 职位id（简历类型 阅后即焚为82或视频面试为85）
	 */
	public Integer jobSeq;
}
