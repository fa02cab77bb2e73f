/*
 * BaseRequest with two int fields, desUid and noticeId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class HandleFriendRequestBean extends BaseRequest {
    public int desUid;
    public int noticeId;
}
