/*
 * Captcha request holding a phone number and an email, both private with getter and setter pairs;
 * either can stay null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SendLoginCaptchaRequestBean extends BaseRequest {
	private String phoneNumber;
	private String email;

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
