package com.cytavo.official.cache.im.model;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

public class BaseContent {

	/**
	 * The JSON of this content, built from its @Expose fields.
	 */
	public JsonObject toJsonObject() {
		return new JsonParser().parse(GsonUtils.toJson(this)).getAsJsonObject();
	}
}
