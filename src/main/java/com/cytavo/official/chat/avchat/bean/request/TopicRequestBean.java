/*
 * Extends BaseRequest with one public int, tid, defaulting to 0.
 */
package com.cytavo.official.chat.avchat.bean.request;

import com.cytavo.official.http.BaseRequest;

public class TopicRequestBean extends BaseRequest {

    // tid:会话id

    public int tid;

}
