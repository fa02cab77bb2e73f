/*
 * Request bean that adds one field to BaseRequest, the jid string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class JobDetailOpenRequest extends BaseRequest {
    public String jid;
}
