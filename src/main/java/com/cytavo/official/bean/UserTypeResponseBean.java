/*
 * Holds three int flags, userType, isHr and showOnline, and does not extend BaseResponse.
 */
package com.cytavo.official.bean;

public class UserTypeResponseBean {
	public int userType;
	public int isHr;
	public int showOnline;
}
