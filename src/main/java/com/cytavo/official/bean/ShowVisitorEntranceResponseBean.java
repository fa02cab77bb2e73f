/*
 * Response body that extends BaseResponse with a single ShowVisitorEntranceBean payload in data.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ShowVisitorEntranceResponseBean extends BaseResponse {
	public ShowVisitorEntranceBean data;
}
