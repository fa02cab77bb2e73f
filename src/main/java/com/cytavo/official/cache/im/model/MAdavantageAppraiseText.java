/*
 * Content with desc, url, inviteId and uid, serialised by BaseContent.toJsonObject.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MAdavantageAppraiseText extends BaseContent {
	@Expose
	public String desc;
	@Expose
	public String url;
	@Expose
	public int inviteId;
	@Expose
	public int uid;
}
