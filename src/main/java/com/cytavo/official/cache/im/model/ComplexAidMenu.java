/*
 * Holds a button's actionType, directUrl, id and buttonName, all marked @Expose for Gson.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

/**
 * One entry of MComplex's buttonList.
 */
public class ComplexAidMenu {
	@Expose
	public String actionType;
	@Expose
	public String directUrl;
	@Expose
	public String id;
	@Expose
	public String buttonName;
}
