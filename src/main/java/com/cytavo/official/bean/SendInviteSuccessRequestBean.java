/*
 * Request with a string jid, an int invitationId and a long corpId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SendInviteSuccessRequestBean extends BaseRequest {
	public String jid;
	public int invitationId;
	public long corpId;
}
