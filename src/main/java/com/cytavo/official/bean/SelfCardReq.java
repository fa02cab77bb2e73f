/*
 * Request with one int uid that reads 0 unless assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SelfCardReq extends BaseRequest {
	public int uid;
}
