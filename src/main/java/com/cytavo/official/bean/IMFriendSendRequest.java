/*
 * IMBaseSendRequest subclass that adds one reqInfo string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;

public class IMFriendSendRequest extends IMBaseSendRequest {
    public String reqInfo;
}
