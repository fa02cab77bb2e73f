package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * Payment request of boxed ids and amounts; none has a default, so any field the caller skips
 * stays null.
 */
public class PayRequestBean extends BaseRequest {
	/**
	 * 求职者uid
	 */
	public Integer uid;

	public Integer goodId;
	
	public Integer payCode;
	public Integer bean;
	public Integer point;
	
	public Integer type;
	public Integer kind;

	public Integer jobSeq;
	
	public Integer conditionId;

}
