/*
 * Resume-card content for a message; all fields are @Expose, so GsonUtils.parse fills each one
 * from the JSON key with the same name.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MEeResume extends BaseContent {

    @Expose
    public String uid;
    @Expose
    public String userAvatar;
    @Expose
    public String userName;
    @Expose
    public String tips;
    @Expose
    public String city;
    @Expose
    public String degree;
    @Expose
    public String salary;
    @Expose
    public String numOfExperience;
    @Expose
    public String schoolOrCorp;
    @Expose
    public String majorOrPosition;
    /**
     * The only numeric field: if the key is absent it stays 0, and a non-numeric JSON value makes
     * GsonUtils.parse return null for the whole object.
     */
    @Expose
    public int subType;
    @Expose
    public String schema;
    @Expose
    public String userStatus;
    @Expose
    public String experience;
}
