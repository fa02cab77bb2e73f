/*
 * Request with a jid and a reason, both strings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RequestRefuse extends BaseRequest {
	public String jid;
	public String reason;
}
