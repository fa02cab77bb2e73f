package com.cytavo.official.common;

/**
 * In-app links carried by card messages: BASE_URL + a path + "?uid=...". The chat list opens them
 * by the path after ".../command/" (ConversationAdapter); a user card opens the user's card screen.
 */
public class Schema {
	public static final String BASE_URL = BroadcastActions.COMMAND_PREFIX;
	public static final String SELF_CARD_PATH = "usercard";
	public static final String FRIEND_CARD_PATH = "usercard";
}
