/*
 * Conversation row: the id, the time and sid fields of its latest message, the unread count,
 * setTop and shield.
 */
package com.cytavo.official.cache.im.model;

public class MConversation {
	public String conversationId;
	public long time;
	public int count;
	public int setTop;
	public int sid;
	public int sidType;
	public int sidSubType;
	public int shield;
}
