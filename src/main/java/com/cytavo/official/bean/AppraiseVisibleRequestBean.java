/*
 * Request with a string appraiseId and an int handleType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AppraiseVisibleRequestBean extends BaseRequest {
    public String appraiseId;
    public int handleType;
}
