/*
 * Request bean with a jid string and a jobTags string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class LbsJobInfoRequestBean extends BaseRequest {
    public String jid;
    public String jobTags;
}
