/*
 * Serializable comment notification holding several ids (notification, comment, question,
 * answerer), the sender's id, name and avatar, content, an h5Url, createDate, an int isRead and a
 * zanShu count. qAnswerId and junpId are public, and the rest are private behind getters. isRead,
 * zanShu, click, content and createDate also have setters, so these are the values that can change
 * after the object is filled.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ListCommentNotificationBean implements Serializable {
    public int qAnswerId;
    public long junpId;
    private int isRead;
    private int type;
    private int id;
    private int commentId;
    private int questionId;
    private int answererUid;
    private int fromUserId;
    private String h5Url;
    private long createDate;
    private int zanShu;
    /**
     * Has no getter named getClick; it is written through setClick and read through isClick.
     */
    private boolean click;
    private String content;
    private String fromUserName;
    private String fromUserAvatar;

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswererUid() {
        return answererUid;
    }

    public int getqAnswerId() {
        return qAnswerId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    /**
     * Returns the public junpId field, which callers can also read directly.
     */
    public long getjunpId() {
        return junpId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setZanShu(int zanShu) {
        this.zanShu = zanShu;
    }

    public int getZanShu() {
        return zanShu;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getContent() {
        return content;
    }

    public boolean isClick() {
        return click;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
