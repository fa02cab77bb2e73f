/*
 * Request with share type, question id, and a uid held as a string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZDGetShareInfoRequestBean extends BaseRequest {
	public int shareType;
	public int questionId;
	public String uid;
}
