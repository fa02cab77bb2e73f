/*
 * Request with a string objectId and a separate int id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ApplyFavRequestBean extends BaseRequest {
    public String objectId;
    public int id;
}
