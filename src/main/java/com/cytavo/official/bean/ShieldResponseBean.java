/*
 * Response with an int isInBlack code, profile display strings and an int identity code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ShieldResponseBean extends BaseResponse {
	public int isInBlack;
	public String name;
	public String avatarUrl;
	public String schoolOrCorp;
	public String majorOrPosition;
	public int identity;
}
