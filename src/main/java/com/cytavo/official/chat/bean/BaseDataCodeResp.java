package com.cytavo.official.chat.bean;

/**
 * Response wrapper whose payload is a BaseDataCode; data stays null until set.
 */
public class BaseDataCodeResp extends BaseResp {
    private BaseDataCode data;

    public BaseDataCode getData() {
        return data;
    }

    public void setData(BaseDataCode data) {
        this.data = data;
    }
}
