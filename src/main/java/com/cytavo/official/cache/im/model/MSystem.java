/*
 * System-message content; each field is a String with @Expose, so GsonUtils.parse leaves any
 * absent JSON key as null.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

/**系统消息
 */
public class MSystem extends BaseContent {
	@Expose
	public String title;// 标题
	@Expose
	public String text;// 消息正文
	@Expose
	public String picture;// 图片地址
	@Expose
	public String directUrl;// 正文中跳转网址
	
	@Expose
	public String actionType;
	@Expose
	public String param;
}
