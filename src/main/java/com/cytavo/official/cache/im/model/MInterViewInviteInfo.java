/*
 * Content with describe and picUrl strings, serialised through BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MInterViewInviteInfo extends BaseContent {
	@Expose
	public String describe;
	@Expose
	public String picUrl;
}
