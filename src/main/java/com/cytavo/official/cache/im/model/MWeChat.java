/*
 * Two-field @Expose content, mapped by GsonUtils.parse from same-named JSON keys.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MWeChat extends BaseContent {
	@Expose
	public String wechat;// 微信号
	@Expose
	public String text;// 状态文案
}
