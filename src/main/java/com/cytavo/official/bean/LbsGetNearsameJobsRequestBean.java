/*
 * Request bean with a jid string and an integer recommendType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class LbsGetNearsameJobsRequestBean extends BaseRequest {
    public String jid;
    public int recommendType;
}
