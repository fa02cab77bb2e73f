/*
 * Request with a string jid and an int msgId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RejectRequestBean extends BaseRequest {
	public String jid;
	public int msgId;
}
