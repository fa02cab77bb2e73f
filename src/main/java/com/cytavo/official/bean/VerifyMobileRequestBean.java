/*
 * Request with a phone number and an authenticode, without an email.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class VerifyMobileRequestBean extends BaseRequest {
	public String phoneNumber;
	public String authenticode;
}
