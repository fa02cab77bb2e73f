/*
 * Response to a message send. IMManager reads data.id as the server's message id when code is 0,
 * and data.msg as the failure text for other codes.
 */
package com.cytavo.official.cache.im.http.response;

import com.cytavo.official.http.BaseResponse;

/**
 * @Description: 消息发送响应
 * @fileName: MessageSendResponseBean.java
 */
public class MessageSendResponseBean extends BaseResponse {

    public MessageSendInternResponseBean data;

    public enum result {
        SUCCESS, FAILED
    }

    public class MessageSendInternResponseBean {
        public int id;
        public String msg;
    }
}
