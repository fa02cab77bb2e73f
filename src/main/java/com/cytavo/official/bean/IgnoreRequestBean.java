/*
 * BaseRequest pairing a String id with an int infoType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class IgnoreRequestBean extends BaseRequest {
    public String id;
    public int infoType;
}
