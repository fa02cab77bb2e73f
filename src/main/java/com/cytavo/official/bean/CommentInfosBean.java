package com.cytavo.official.bean;

/** A comment on a review: DianPinDetailItem's fields and the comment's id. */
public class CommentInfosBean extends DianPinDetailItem {
    private int commentId;

    public int getCommentId() {
        return commentId;
    }
}
