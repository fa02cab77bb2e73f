/*
 * Response that adds no fields to BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class RemoveMemberResponseBean extends BaseResponse {
}
