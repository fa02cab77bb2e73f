package com.cytavo.official.bean;

import java.io.Serializable;

public class InterviewExpCommentBean implements Serializable {
    // A comment on an interview experience, as the detail page lists it (fields as in CommentInfosBean).
    public int commentId;
    public int anonymous;
    public String userName;
    public String avatar;
    public String content;
    public long createDate;
}
