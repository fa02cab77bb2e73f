/*
 * Request with a string jid and int reason and msgId codes.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RefuseRequestBean extends BaseRequest {
	public String jid;
	public int reason;
	public int msgId;
}
