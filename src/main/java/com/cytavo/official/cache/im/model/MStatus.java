/*
 * Content holding a single integer status, serialised by BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MStatus extends BaseContent {
	@Expose
	public int status;
}
