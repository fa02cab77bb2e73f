/*
 * Read-only detail entry with six private fields and getters only, so values arrive through
 * reflection or deserialization. The anonymous field is a raw int rather than a boolean, and
 * createDate is a long, the same as in InterviewExpCommentBean.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class DianPinDetailItem implements Serializable {
    private long createDate;
    private String content;
    private int anonymous;
    private String userName;
    private String avatar;
    private int uid;

    public long getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }
}
