/*
 * BaseRequest carrying one jid string, typed as a String like Jobs.jid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ImRequestJobBean extends BaseRequest {
    public String jid;
}
