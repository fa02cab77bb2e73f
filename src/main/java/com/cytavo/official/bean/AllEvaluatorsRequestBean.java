/*
 * Request whose private hostId can be set but has no getter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AllEvaluatorsRequestBean extends BaseRequest {
    private int hostId;

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }
}
