/*
 * Response that adds no fields of its own to BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SendHttpErrorResponseBean extends BaseResponse {
}
