/*
 * Image content with two url strings, url and tinyUrl, serialised by BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MImage extends BaseContent {
	@Expose
	public String url;
	@Expose
	public String tinyUrl;
}
