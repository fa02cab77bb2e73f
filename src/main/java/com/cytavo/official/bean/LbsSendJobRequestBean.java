/*
 * Request bean with a jid, an isBatch int and an isInvitation flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class LbsSendJobRequestBean extends BaseRequest {
    public String jid;
    public int isBatch;
    public boolean isInvitation;
}
