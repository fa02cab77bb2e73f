/*
 * Request bean with an id string, an isBatch int and a favType int.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class LbsAddFavReaquestBean extends BaseRequest {
    public String id;
    public int isBatch;
    public int favType;
}
