/*
 * Notice content carrying a user's profile summary plus actionType, directUrl and param; every
 * field is a String with @Expose, so GsonUtils.parse maps each by its same-named key and leaves
 * absent ones null.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MNoticeEr extends BaseContent {

    @Expose
    public String uid;
    @Expose
    public String userAvatar;
    @Expose
    public String userName;
    @Expose
    public String text;
    @Expose
    public String schoolOrCorp;
    @Expose
    public String majorOrPosition;
    @Expose
    public String numOfExperience;
    @Expose
    public String degree;
    @Expose
    public String city;
    @Expose
    public String salary;
    @Expose
    public String param;// 跳转地址参数
    @Expose
    public String actionType;
    @Expose
    public String directUrl;
    @Expose
    public String userStatus;
    @Expose
    public String experience;
}
