/*
 * Response adding an int isEmail code, 0 when absent.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SendLoginCaptchaResponseBean extends BaseResponse {
	public int isEmail;
}
