/*
 * Request carrying two ints, inviteId and fromUid, zero unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AppraiseEdBean extends BaseRequest {
    public int inviteId;
    public int fromUid;
}
