package com.cytavo.official.cache.im.eventbus;

/**
 * @Description: 离开一个群聊事件
 * @fileName: LeaveGroupEvent.java
 */
public class LeaveGroupEvent {

    /**
     * Identifies the conversation that was left; this event carries no other data.
     */
    public String conversationId;
}
