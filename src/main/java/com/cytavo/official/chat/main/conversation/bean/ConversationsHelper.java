package com.cytavo.official.chat.main.conversation.bean;

import java.util.ArrayList;
import java.util.List;

public class ConversationsHelper {

	/**
	 * The conversations the list shows; empty until something adds to it.
	 */
	public static final List<Conversation> ITEMS = new ArrayList<Conversation>();

	public static class Conversation {
		public String id;
		public String content;
	}
}
