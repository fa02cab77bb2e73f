/*
 * Request with email, phone number and authenticode strings over BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class VerifyAuthCodeRequestBean extends BaseRequest {
	public String email;
	public String phoneNumber;
	public String authenticode;
}
