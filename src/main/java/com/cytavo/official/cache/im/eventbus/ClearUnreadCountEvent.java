package com.cytavo.official.cache.im.eventbus;

/**
 * Posted after a conversation's unread count was cleared (message type 44).
 */
public class ClearUnreadCountEvent {
    public String conversationId;
}
