/*
 * Five @Expose strings: actionType, directUrl, id, prefix and text, each read by Gson.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

/**
 * Element type of MComplex's locFinalInfos and urlInfos lists.
 */
public class ComplexInfo {
	@Expose
	public String actionType;
	@Expose
	public String directUrl;
	@Expose
	public String id;
	@Expose
	public String prefix;
	@Expose
	public String text;
}
