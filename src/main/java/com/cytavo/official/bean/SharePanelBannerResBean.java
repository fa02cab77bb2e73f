/*
 * Serializable response nesting Data, then BannerContent with a picture url and a schema string.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class SharePanelBannerResBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public Data data;

	/**
	 * Each nested class is itself Serializable with its own serialVersionUID, because serializing
	 * the outer object also writes these.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public BannerContent content;
	}

	public static class BannerContent implements Serializable {
		private static final long serialVersionUID = 1L;
		public String picUrl;
		public String schema;
	}
}
