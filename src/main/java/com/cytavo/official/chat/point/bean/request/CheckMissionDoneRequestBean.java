/*
 * Request body that adds one int code to the fields of BaseRequest.
 */
package com.cytavo.official.chat.point.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CheckMissionDoneRequestBean extends BaseRequest {
    public int code;
}
