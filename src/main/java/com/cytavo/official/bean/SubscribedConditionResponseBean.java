/*
 * Response carrying a customFilterId and an errMsg string in addition to BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SubscribedConditionResponseBean extends BaseResponse {
	public int customFilterId;
	public String errMsg;
}
