/*
 * Request carrying corpIds as one string rather than a list, plus an int type.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AttentionCorpRequestBean extends BaseRequest {
    public String corpIds;
    public int type;
}
