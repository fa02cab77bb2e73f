/*
 * Content with name, fromLocal, desc and value, all marked @Expose for Gson.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MGif extends BaseContent {
	@Expose
	public String name;
	@Expose
	public int fromLocal;
	@Expose
	public String desc;
	@Expose
	public String value;
}
