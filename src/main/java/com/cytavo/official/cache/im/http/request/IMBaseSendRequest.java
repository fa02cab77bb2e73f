/*
 * Common fields for a message-send request. IMManager.sendMessage copies sid, toUid, clientMsgId
 * and msgType from the message into these fields just before posting.
 */
package com.cytavo.official.cache.im.http.request;

import com.cytavo.official.http.BaseRequest;

import java.io.Serializable;

/**
 * @Description: 基础发送消息请求bean
 * @fileName: IMBaseSendRequest.java
 */
public class IMBaseSendRequest extends BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    public int sid;
    public int toUid;
    public String clientMsgId;
    /**
     * 消息类型。
     */
    public int msgType;
}
