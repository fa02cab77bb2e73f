/*
 * Mutable tagId/tagName pair with getters and setters. The tagId stays 0 and the tagName stays
 * null until set, and the setters accept any value unchecked.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class HangYeBean implements Serializable {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
