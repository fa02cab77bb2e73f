/*
 * Request carrying a single int applyId, zero unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ApplyBackReqBean extends BaseRequest {
    public int applyId;
}
