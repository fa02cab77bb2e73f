/*
 * One subscription row: title, content and a linked MessageIndexBean; the no-arg constructor
 * leaves all three null, the other sets each.
 */
package com.cytavo.official.bean;

public class SubscribeItemBean {
	public String title;
	public String content;
	public MessageIndexBean messageIndexBean;

	public SubscribeItemBean() {
	}

	public SubscribeItemBean(String title, String content, MessageIndexBean messageIndexBean) {
		this.title = title;
		this.content = content;
		this.messageIndexBean = messageIndexBean;
	}
}
