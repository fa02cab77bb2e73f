/*
 * Response exposing a wid and a corpLogo string through getters only.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class WorkExperienceEditResponseBean extends BaseResponse {
	private int wid;
	private String corpLogo;

	public int getWid() {
		return wid;
	}

	public String getCorpLogo() {
		return corpLogo;
	}
}
