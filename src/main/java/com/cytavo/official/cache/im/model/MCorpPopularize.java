/*
 * Content payload read from a message's JSON; every field carries @Expose, so GsonUtils.parse and
 * toJson(Object) map each one.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

/**
 * 企业宣传
 *
 */
public class MCorpPopularize extends BaseContent {
    @Expose
    public String title;
    @Expose
    public String imgUrl;
    @Expose
    public String status;
    @Expose
    public String directUrl;
    @Expose
    public String corpId;
    @Expose
    public String actionType;


}
