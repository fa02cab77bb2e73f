/*
 * Filtered, paged candidate-list request; page starts at 1 and pageSize at 20, while every filter
 * stays null until set.
 */
package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CandidateListRequestBean extends BaseRequest {
	/**
	 * 职位id
	 */
	public Integer jobSeq;

	/**
	 * 试分类码
	 */
	public String kind;

	/**
	 * 学历id
	 */
	public Integer degree;

	/**
	 * 工作经验id
	 */
	public Integer experience;

	/**
	 * 所在城市
	 */
	public Integer livecity;

	/**
	 * 面试类型 1：视频面试 2：文字或语音面试
	 */
	public Integer interviewType;

	/**
	 * 类别(s：已联系，f：未联系)
	 */
	public String pageType;

	/**
	 * 搜索关键字
	 */
	public String keyWord;

	/**
	 * 排除的aid
	 */
	public String excludeAids;

	/**
	 * 页码
	 */
	public Integer page = 1;

	/**
	 * 每页大小
	 */
	public Integer pageSize = 20;


	public CandidateListRequestBean() {
	}

	/**
	 * Replaces only page, so new CandidateListRequestBean(3) asks for page 3 with 20 per page, and
	 * passing null leaves page null.
	 */
	public CandidateListRequestBean(Integer page) {
		this.page = page;
	}
}
