/*
 * Resume-card content with job fields added; each field is @Expose, so GsonUtils.parse maps every
 * JSON key with the same name and leaves absent ones null or 0.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MErResume extends BaseContent {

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
    public String jobSalary;
    @Expose
    public String numOfExperience;
    @Expose
    public String jobName;
    @Expose
    public String schoolOrCorp;
    @Expose
    public String majorOrPosition;
    /**
     * subType and status are ints, so a non-numeric JSON value for either makes GsonUtils.parse
     * return null for the whole object.
     */
    @Expose
    public int subType;
    @Expose
    public String schema;
    @Expose
    public String jid;
    @Expose
    public String userStatus;

    @Expose
    public String encryptedId;
    @Expose
    public String experience;
    @Expose
    public int status;
}
