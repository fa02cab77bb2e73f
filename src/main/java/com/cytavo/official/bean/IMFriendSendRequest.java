package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class IMFriendSendRequest extends BaseRequest {
    public String reqInfo;
}
