/*
 * Serializable topic row: topicId, corpId and companyName, an int isAnonymous, author id, name and
 * avatar, title, contents, two long times (createTime and createTimeInMain), a logoUrl and a
 * commentCount. Only corpId, companyName and logoUrl have setters, so company details can be
 * overwritten after the rest is filled.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class ListTopicsBean implements Serializable {
    private int topicId;
    private long corpId;
    private String companyName;
    /**
     * An int marker rather than a boolean; its values are not interpreted in this class.
     */
    private int isAnonymous;
    private String authorName;
    private String authorAvatar;
    private String title;
    private String contents;
    private long createTimeInMain;
    private String logoUrl;
    private long authorId;
    private long createTime;
    private int commentCount;

    public int getTopicId() {
        return topicId;
    }

    public long getCorpId() {
        return corpId;
    }

    public String getCompanyName() {
        return companyName;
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

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public long getCreateTimeInMain() {
        return createTimeInMain;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public long getAuthorId() {
        return authorId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Takes a long to match the field, whereas MianJinListBean.setCorpId takes an int.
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
}
