/*
 * Same three int fields as AccostIgnoreRequestBean, kept in a separate request class.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AccostInterestRequestBean extends BaseRequest {
    public int uid;
    public int type;
    public int isfilter;
}
