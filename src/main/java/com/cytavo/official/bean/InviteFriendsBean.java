/*
 * Request bean that adds the integer expId and expType to BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class InviteFriendsBean extends BaseRequest {
    public int expId;
    public int expType;
}
