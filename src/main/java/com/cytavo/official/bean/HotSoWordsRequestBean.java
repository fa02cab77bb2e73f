/*
 * BaseRequest built only through its two-argument constructor, which sets type and count; no
 * no-arg constructor exists.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class HotSoWordsRequestBean extends BaseRequest {
    public int type;
    public int count;

    public HotSoWordsRequestBean(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
