/*
 * Content with desc, apprsInvitId and type, serialised through BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MAppraiseText extends BaseContent {
	@Expose
	public String desc;
	@Expose
	public int apprsInvitId;
	@Expose
	public int type;
}
