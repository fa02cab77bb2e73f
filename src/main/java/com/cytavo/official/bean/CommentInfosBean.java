package com.cytavo.official.bean;

import java.io.Serializable;

public class CommentInfosBean implements Serializable {
    private int commentId;
    private int anonymous;
    private String userName;
    private String avatar;
    private long createDate;
    private String content;
    private int uid;

    public int getCommentId() {
        return commentId;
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

    public long getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public int getUid() {
        return uid;
    }
}
