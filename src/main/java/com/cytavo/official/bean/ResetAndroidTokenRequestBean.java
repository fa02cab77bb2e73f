/*
 * Request carrying a token string and a pushType string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ResetAndroidTokenRequestBean extends BaseRequest {
	public String token;
	public String pushType;
}
