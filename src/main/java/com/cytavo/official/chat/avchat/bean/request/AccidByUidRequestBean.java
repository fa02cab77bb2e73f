/*
 * Request body that adds one uids string to the shared BaseRequest fields.
 */
package com.cytavo.official.chat.avchat.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 根据大杰号获取accid和token
 */
public class AccidByUidRequestBean extends BaseRequest {
    public String uids;
}
