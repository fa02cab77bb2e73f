package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

/**
 * Numeric fields are boxed, so a field left unset stays null instead of defaulting to zero.
 */
public class RegisterRequestBean extends BaseRequest {
	public String phoneNumber;// 手机号码
	public String name;// 用户名
	public String password;// 密码
	public String corpName;// 企业名称
	public String department;// 所属部门
	public String position;// 职位
	public Integer workExperience;// 工作年限
	public Integer jobKind;// 岗位类别
	public Integer positionIndustry;// 行业
	public Integer positionFunction;// 职能
	public Integer needCaptcha;  // 是否需要验证码验证
	public String avatar;// 头像key
	public Integer gender;// 性别
	public String email;// 邮箱
	public String authenticode; // 验证码
	public Integer positionExperience;  // 从业年限
	public Long startTime; // 授权开始时间
	public Long endTime;  // 授权结束时间
}
