/*
 * Response type that adds one account string to BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class RegisterResponseBean extends BaseResponse {
	public String account; // 注册成功后返回的account
}
