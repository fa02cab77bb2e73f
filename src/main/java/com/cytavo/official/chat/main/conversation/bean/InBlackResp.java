/*
 * Wraps an InBlackData payload in the BaseResp envelope. data stays null until set, so readers
 * must check it before calling isInBlack.
 */
package com.cytavo.official.chat.main.conversation.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class InBlackResp extends BaseResp {

    private InBlackData data;

    public InBlackData getData() {
        return data;
    }

    public void setData(InBlackData data) {
        this.data = data;
    }
}
