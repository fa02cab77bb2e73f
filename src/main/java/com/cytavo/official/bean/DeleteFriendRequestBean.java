/*
 * BaseRequest subclass with one int field, desUid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class DeleteFriendRequestBean extends BaseRequest {
    public int desUid;
}
