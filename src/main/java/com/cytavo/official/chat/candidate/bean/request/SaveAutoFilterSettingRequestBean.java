package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * Request saving which auto-filter criteria a job uses; the three check fields are Integers rather
 * than booleans, and none has a default.
 */
public class SaveAutoFilterSettingRequestBean extends BaseRequest {
	/**
	 * 职位id
	 */
	public Integer jobSeq;
	/**
	 * 工作经验是否选中
	 */
	public Integer workExperienceIsCheck;
	/**
	 * 学历要求是否选中
	 */
	public Integer degreeIsCheck;
	/**
	 * 城市是否选中
	 */
	public Integer cityIsCheck;

}
