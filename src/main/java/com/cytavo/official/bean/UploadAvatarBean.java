/*
 * Response exposing only a read-only localUrl through getLocalUrl.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class UploadAvatarBean extends BaseResponse {
	private String localUrl;

	public String getLocalUrl() {
		return localUrl;
	}
}
