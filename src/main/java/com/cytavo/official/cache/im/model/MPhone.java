/*
 * Content with text and phone strings, serialised through BaseContent.toJsonObject.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MPhone extends BaseContent {
	@Expose
	public String text;
	@Expose
	public String phone;
}
