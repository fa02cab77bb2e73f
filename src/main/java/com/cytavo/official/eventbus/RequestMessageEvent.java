package com.cytavo.official.eventbus;

/**
 * 消息请求成功
 */
public class RequestMessageEvent {
}
