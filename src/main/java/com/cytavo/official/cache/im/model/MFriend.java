/*
 * Content with status, reqInfo and noticeId, serialised through BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MFriend extends BaseContent {
	@Expose
	public int status;
	@Expose
	public String reqInfo;
	@Expose
	public int noticeId;
}
