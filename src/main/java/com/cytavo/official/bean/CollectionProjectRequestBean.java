/*
 * Request with a string id and an int favType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CollectionProjectRequestBean extends BaseRequest {
    public String id;
    public int favType;
}
