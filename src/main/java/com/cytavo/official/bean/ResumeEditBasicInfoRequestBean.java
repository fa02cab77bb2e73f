package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

/**
 * All numeric fields are boxed, so an unset field stays null rather than zero; birthday is a Long
 * timestamp.
 */
public class ResumeEditBasicInfoRequestBean extends BaseRequest {
	public Long birthday; // 出生日期
	public Integer workYears; // 工作年限
	public Integer sex; // 性别
	public Integer status; // 求职状态
	public String address; // 详细地址
	public Integer domicile; // 户口所在地
	public String avatar; // 用户头像地址
	public String mobile; // 手机号码
	public String email; // 邮箱地址
	public String wechat; // 微信
	public Integer marriage; // 婚姻状况
	public Integer liveCity; // 居住地城市
	public Integer height; //身高
	public Integer weight;  // 体重
	public String qq;   // QQ号
	public String name;   // 姓名
	public Integer cardId;   // 个人名片背景ID
	public String idCardNum;  // 身份证号
	public Integer cardType;  // 证件类型
	public Integer political;  // 政治面貌
	public String nation;   // 民族
}
