/*
 * Video content: picUrl and url strings, serialised by BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MVideo extends BaseContent {
	@Expose
	public String picUrl;
	@Expose
	public String url;
}
