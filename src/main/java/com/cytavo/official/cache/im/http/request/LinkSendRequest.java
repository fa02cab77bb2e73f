/*
 * Send request adding the subType, ownerUid and jid integers.
 */
package com.cytavo.official.cache.im.http.request;

public class LinkSendRequest extends IMBaseSendRequest {
	public int subType;
	public int ownerUid;
	public int jid;
}
