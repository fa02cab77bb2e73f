/*
 * Request naming a user and a job by boxed ids, both null until assigned.
 */
package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CandidateInfoRequestBean extends BaseRequest {
	/**
	 * 用户id
	 */
	public Integer uid;
	/**
	 * 职位id
	 */
	public Integer jobSeq;
}
