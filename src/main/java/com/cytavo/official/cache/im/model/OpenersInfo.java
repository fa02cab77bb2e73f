/*
 * Content holding a list of opener strings, serialised by BaseContent.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;
import java.util.List;

public class OpenersInfo extends BaseContent {
	@Expose
	public List<String> openers;
}
