/*
 * Same two fields as CollectionProjectRequestBean: a string id and an int favType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CollectionRequest extends BaseRequest {
    public String id;
    public int favType;
}
