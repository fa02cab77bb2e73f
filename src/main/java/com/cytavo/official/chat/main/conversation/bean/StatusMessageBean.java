/*
 * Mutable holder for identity, uid, sid, status and key values with no behaviour of its own.
 */
package com.cytavo.official.chat.main.conversation.bean;

public class StatusMessageBean {
    public int identity;
    public int uid;
    public int sid;
    public int status;// 当前状态标识
    public String key;
}
