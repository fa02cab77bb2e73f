/*
 * Request fields for a position call; unset int fields read 0 and unset strings read null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class PositionRequestBean extends BaseRequest {
	public String jid;
	public int type;
	public String invitationId;
	public int projectId;
	public int id;
}
