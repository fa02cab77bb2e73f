package com.cytavo.official.eventbus;

/**
 * 大量新消息事件
 */
public class MessageLargeArrivedEvent {
}
