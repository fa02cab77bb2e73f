package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 简历组应付beans
 */
public class ShouldPayRequestBean extends BaseRequest {
	/**
	 * 求职者uid
	 */
	public Integer uid;

	/**
	 * 简历组id
	 */
	public Integer kind;
}
