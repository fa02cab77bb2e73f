/*
 * Request carrying one int enable, not a boolean, zero unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AutoApplyResetRequestBean extends BaseRequest {
    public int enable;
}
