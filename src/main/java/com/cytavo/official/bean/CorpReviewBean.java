/*
 * Extends CompanyPostBean with four private int fields that have getters only. With no setters or
 * constructor, these fields can only be filled reflectively or through deserialization.
 */
package com.cytavo.official.bean;

public class CorpReviewBean extends CompanyPostBean {
    private int commentId;
    private int relationToCompany;
    private int rate;
    private int ceoRate;

    public int getCommentId() {
        return commentId;
    }

    public int getRelationToCompany() {
        return relationToCompany;
    }

    public int getRate() {
        return rate;
    }

    public int getCeoRate() {
        return ceoRate;
    }
}
