/*
 * Request carrying a noticeId and a type code, both int.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ReadRequestBean extends BaseRequest {
	public int noticeId;
	public int type;
}
