/*
 * Request fields uid, type and isfilter, all ints, zero unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AccostIgnoreRequestBean extends BaseRequest {
    public int uid;
    public int type;
    public int isfilter;
}
