/*
 * Request body that sends the added tags to the server as one comma-separated string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

import java.util.ArrayList;

/**
 * 添加标签请求类
 */
public class AddTagRequestBean extends BaseRequest {

	String tags;

	/**
	 * Joins the list with commas and strips the single trailing comma, so ["a","b"] becomes "a,b".
	 * A null or empty list leaves tags unchanged, so it stays null or keeps its earlier value.
	 */
	public void parseAddedTagsList(ArrayList<String> tags) {

		if (tags != null && tags.size() > 0) {
			String value = "";
			for (String tag : tags) {
				value += tag + ",";
			}
			if (value.endsWith(",")) {
				value = value.substring(0, value.length() - 1);
			}
			this.tags = value;
		}
	}
}
