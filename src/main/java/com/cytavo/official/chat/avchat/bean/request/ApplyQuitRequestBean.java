/*
 * Extends BaseRequest with one public int, applyId, defaulting to 0.
 */
package com.cytavo.official.chat.avchat.bean.request;

import com.cytavo.official.http.BaseRequest;

public class ApplyQuitRequestBean extends BaseRequest {

    // applyId:订单id

    public int applyId;

}
