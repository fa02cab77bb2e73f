/*
 * Request bean of public fields for recruiter information; the number fields use Integer, so any
 * left unset stay null instead of 0.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RecruiterInfoRequestBean extends BaseRequest {
	// 不修改的数据
	public Integer corpMemberId;
	public String cid;

	// 共同的数据
	public Integer gender;
	public String realName;
	public String position;
	public Integer startYear;
	public Integer startMonth;
	public Integer endYear;
	public Integer endMonth;
	public String email;
	public String tel;
	public String mobile;
	public String zipcode;
	public String avatar;

	// 成员
	public String corpName;

	// 其他
	public String extension;
	public Integer authType;
}
