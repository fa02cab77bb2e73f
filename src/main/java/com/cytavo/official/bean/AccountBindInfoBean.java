/*
 * Read-only holder of account ids for four platforms, a token for each of the same four, and a
 * phone number. Every field is private and has only a getter, so code outside the class cannot
 * change a value except through reflection.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class AccountBindInfoBean extends BaseResponse implements Serializable {
    private String weiboId;
    private String renrenId;
    private String qqId;
    private String weChatId;
    private String phoneNumber;
    private String renrenToken;
    private String weChatToken;
    private String weiboToken;
    private String qqToken;

    public String getWeiboId() {
        return weiboId;
    }

    public String getRenrenId() {
        return renrenId;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRenrenToken() {
        return renrenToken;
    }

    public String getWeChatToken() {
        return weChatToken;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public String getQqToken() {
        return qqToken;
    }
}
