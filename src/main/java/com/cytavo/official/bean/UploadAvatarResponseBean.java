/*
 * Same shape as UploadAvatarBean, but with localUrl as a public field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class UploadAvatarResponseBean extends BaseResponse {
	public String localUrl;
}
