/*
 * Plain holder for one set of share data: title, content, image URL, link, a status and a count,
 * each with a getter and setter. No logic or checks are applied to any value.
 */
package com.cytavo.business;

public class ShareInfo2 {

    /**
     * Unlike the other fields, this one is public, so code can write it directly without going
     * through setStatus.
     */
    public int status;

    private String content;

    private String imgUrl;

    private String link;

    private String title;

    private int count;

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public int getCount() {

        return count;
    }

    public void setCount(int count) {

        this.count = count;
    }

    public String getContent() {

        return content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public int getStatus() {

        return status;
    }

    public void setStatus(int status) {

        this.status = status;
    }

    public String getImgUrl() {

        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {

        this.imgUrl = imgUrl;
    }

    public String getLink() {

        return link;
    }

    public void setLink(String link) {

        this.link = link;
    }

}
