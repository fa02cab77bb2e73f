/*
 * Request body that adds a single accid field to BaseRequest.
 */
package com.cytavo.official.chat.avchat.bean.request;

import com.cytavo.official.http.BaseRequest;

public class UserInfoByAccidRequestBean extends BaseRequest {
    public String accid;
}
