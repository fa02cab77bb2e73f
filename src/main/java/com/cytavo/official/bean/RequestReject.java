/*
 * Request carrying only a string jid beyond BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RequestReject extends BaseRequest {
	public String jid;
}
