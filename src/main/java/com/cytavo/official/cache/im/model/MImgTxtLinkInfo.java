/*
 * Link card content: subType, title, logo, body, schema, uid, jid and objectId, all @Expose.
 * LinkSendRequest also carries subType and jid.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MImgTxtLinkInfo extends BaseContent {
	@Expose
	public int subType;
	@Expose
	public String title;
	@Expose
	public String logo;
	@Expose
	public String body;
	@Expose
	public String schema;
	@Expose
	public int uid;
	@Expose
	public int jid;
	@Expose
	public String objectId;
}
