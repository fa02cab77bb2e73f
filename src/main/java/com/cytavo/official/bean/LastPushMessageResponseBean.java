/*
 * Response describing the last push message: type, tag, title, content, identity, id, url, fromUid
 * and two more ints, t and i, all private behind getters. content is the only field with a setter,
 * so it is the one value that can be rewritten after the object is filled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class LastPushMessageResponseBean extends BaseResponse implements Serializable {
    private int type;
    private String tag;
    private String content;
    private String title;
    private int identity;
    private String id;
    private String url;
    private int fromUid;
    private int t;
    private int i;

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public int getIdentity() {
        return identity;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getT() {
        return t;
    }

    public int getI() {
        return i;
    }
}
