/*
 * Request body for the log-off call, holding the chosen reason label and the optional note as
 * supplyDesc.
 */
package com.cytavo.official.chat.gxb;

import com.cytavo.official.http.BaseRequest;

public class LogOffRequestBean extends BaseRequest {

    public String reason;

    public String supplyDesc;

    public LogOffRequestBean(String reason, String supplyDesc) {
        this.reason = reason;
        this.supplyDesc = supplyDesc;
    }
}
