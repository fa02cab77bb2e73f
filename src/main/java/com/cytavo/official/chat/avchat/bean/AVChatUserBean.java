/*
 * OrmLite-mapped row of the AVChatUserBean table, keyed by uid, holding a user's display name,
 * accid and token.
 */
package com.cytavo.official.chat.avchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AVChatUserBean")
public class AVChatUserBean {
    @DatabaseField(id = true)
    public int uid;
    @DatabaseField
    public String name;
    @DatabaseField
    public String accid;
    @DatabaseField
    public String token;
}
