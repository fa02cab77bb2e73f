/*
 * Serializable share content with overlapping title, text, image and link string fields, all
 * public and null until set.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String shareTitle;
	public String text;
	public String shareImg;
	public String url;
	public String title;
	public String content;
	public String picUrl;
	public String shortUrl;
}
