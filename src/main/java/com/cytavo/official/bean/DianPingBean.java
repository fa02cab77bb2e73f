/*
 * Review entry whose fields are mostly read-only; only praise, corpId, companyName, logoUrl,
 * commentCount and appreciationCount have setters. The author, title, contents, timestamps and
 * rates therefore stay as they were received, while company display data and counters can be
 * overwritten in place.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class DianPingBean implements Serializable {
    /**
     * Stored as an int, not a boolean, and getIsAnonymous returns the raw number unchanged.
     */
    private int isAnonymous;
    private String authorName;
    private String authorAvatar;
    private long corpId;
    private String title;
    private String contents;
    private long createTime;
    private String logoUrl;
    private int commentCount;
    private long authorId;
    private String companyName;
    private int commentId;
    /**
     * setPraise changes only this flag, and appreciationCount changes only through its own setter,
     * so code that flips one must update the other itself.
     */
    private boolean praise;
    private int appreciationCount;
    /**
     * createTime and createTimeInMain are separate longs, and nothing here derives one from the
     * other.
     */
    private long createTimeInMain;
    private int ceoRate;
    /**
     * Unlike the int ceoRate, rate is a float, so it can hold fractional values such as 4.5.
     */
    private float rate;

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public long getCorpId() {
        return corpId;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCommentId() {
        return commentId;
    }

    public boolean isPraise() {
        return praise;
    }

    public int getAppreciationCount() {
        return appreciationCount;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public long getCreateTimeInMain() {
        return createTimeInMain;
    }

    public int getCeoRate() {
        return ceoRate;
    }

    public float getRate() {
        return rate;
    }

    /**
     * These setters store whatever they are given, with no range or null checks; a negative
     * commentCount, for example, is kept as it is.
     */
    public void setCorpId(long corpId) {
        this.corpId = corpId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setAppreciationCount(int appreciationCount) {
        this.appreciationCount = appreciationCount;
    }
}
