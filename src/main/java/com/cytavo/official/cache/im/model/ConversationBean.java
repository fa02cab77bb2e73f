/*
 * Plain holder of a conversation's id and sid fields. The nested MessageBean repeats sidType and
 * sidSubType.
 */
package com.cytavo.official.cache.im.model;

public class ConversationBean {
	public String conversationId;
	public int sidSubType;
	public int sid;
	public int sidType;
	public MessageBean message;

	public static class MessageBean {
		public int sidType;
		public int sidSubType;
	}
}
