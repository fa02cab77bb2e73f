/*
 * Mutable holder for a tag's id, title and type plus the same identity, uid, sid, status and key
 * fields as the status message holder; only id, tag and type have accessors.
 */
package com.cytavo.official.chat.main.conversation.bean;

public class TagMessageBean {
    public int identity;
    public int uid;
    public int sid;
    public int id;// 标签ID
    public String tag;// 标签标题
    public int type;// 标签类型
    public int status;// 当前状态标识
    public String key;

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets only id, tag and type; identity, uid, sid, status stay 0 and key stays null.
     */
    public TagMessageBean(int id, String tag, int type) {
        super();
        this.id = id;
        this.tag = tag;
        this.type = type;
    }

    public TagMessageBean() {
        super();
    }

}
