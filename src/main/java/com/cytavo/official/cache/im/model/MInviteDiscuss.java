/*
 * Invitation content for a message; all fields are @Expose, so the Gson in GsonUtils.parse reads
 * each one from its same-named key.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MInviteDiscuss extends BaseContent {

    @Expose
    public String avatar;
    @Expose
    public String title;
    @Expose
    public String uid;
    @Expose
    public String userName;
    @Expose
    public String corpName;
    @Expose
    public String position;
    /**
     * The only numeric field; if its key is absent it stays 0.
     */
    @Expose
    public int type;
    @Expose
    public String context;
    @Expose
    public String actionType;

}
