package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * Request with two boxed ids, auid and jobSeq, both null until assigned.
 */
public class GetNoticeInfoRequestBean extends BaseRequest {
	// 求职者UID
	public Integer auid;
	// 发送面试邀请的职位
	public Integer jobSeq;
}
