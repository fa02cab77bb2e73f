/*
 * Request carrying a job id string and an isInvitation flag, false by default.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ApplyPositionRequestBean extends BaseRequest {
    public String jid;
    public boolean isInvitation;
}
