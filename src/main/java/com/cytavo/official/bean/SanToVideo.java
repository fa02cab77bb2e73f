/*
 * Response carrying one int receiverUid on top of BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SanToVideo extends BaseResponse {
	public int receiverUid;
}
