package com.cytavo.official.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ZDItemContentIsShow {
	public ContentBean content;

	public static class ContentBean {
		public int type;
		public JsonObject content;

		/**
		 * Parses content into the model that matches type. Each call parses again; null content gives
		 * null.
		 */
		public <T> T getContent(Class<T> c) {
			return new Gson().fromJson(content, c);
		}
	}
}
