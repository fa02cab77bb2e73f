/*
 * Request for a verification code. authType picks the channel, and phoneNumber or email supplies
 * the matching target.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

/**
 * 验证码获取接口
 */
public class AuthCodeRequestBean extends BaseRequest {

	/**
	 * 类型1.手机2.邮箱
	 */
	public Integer authType;

	public String phoneNumber;

	public String email;

	/**
	 * Code entered by the user, sent with the same request type.
	 */
	public String authenticode;

}
