/*
 * Fields are read through getters. praise and the share, appreciation and comment counts also have
 * setters, so those four can be changed in place after the object is filled. toJsonObject turns
 * the current field values into a Gson JsonObject.
 */
package com.cytavo.official.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.Serializable;
import java.util.List;

/** What a post about a company (a review, an interview experience) carries besides its own fields. */
public class CompanyPostBean implements Serializable {
    private int commentCount;
    private List<String> avatarList;
    /**
     * An int, not a boolean, so callers test it as a number.
     */
    private int isAnonymous;
    private String authorName;
    private String authorAvatar;
    private String contents;
    private String logoUrl;
    private String companyName;
    private boolean praise;
    private int shareCount;
    private int appreciationCount;
    private long corpId;
    private String shareUrl;

    public int getCommentCount() {
        return commentCount;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getContents() {
        return contents;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isPraise() {
        return praise;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getAppreciationCount() {
        return appreciationCount;
    }

    public long getCorpId() {
        return corpId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Changing praise leaves appreciationCount as it was, so code that adjusts one must set the
     * other itself.
     */
    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    /**
     * Builds a new default Gson on each call. Field names become the JSON keys, so commentCount
     * becomes "commentCount", and null fields such as an unset shareUrl are left out, because a
     * default Gson skips nulls.
     */
    public JsonObject toJsonObject() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setAppreciationCount(int appreciationCount) {
        this.appreciationCount = appreciationCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
