/*
 * Holds a user id, a sid type and an original maximum message id, to be passed around as an
 * EventBus payload.
 */
package com.cytavo.official.cache.im.eventbus;

/**
 * @fileName: SyncUnreadCountMessagesEvent.java
 */
public class SyncUnreadCountMessagesEvent {

    public int uid;
    public int sidType;
    public int originMaxMsgId;
}
