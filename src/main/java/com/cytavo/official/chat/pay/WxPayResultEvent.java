package com.cytavo.official.chat.pay;

/**
 * Event holding a WX result code together with its message text.
 */
public class WxPayResultEvent {

    /**
     * WX 的 errorCode
     */
    public int errCode;
    public String errStr;

}
