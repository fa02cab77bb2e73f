/*
 * Content with title, picture, desc, h5Url and icon strings, serialised through BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MChanceTalk extends BaseContent {
	@Expose
	public String title;
	@Expose
	public String picture;
	@Expose
	public String desc;
	@Expose
	public String h5Url;
	@Expose
	public String icon;
}
