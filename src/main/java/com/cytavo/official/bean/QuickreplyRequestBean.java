/*
 * Request carrying only an int uid, 0 when unset.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class QuickreplyRequestBean extends BaseRequest {
	public int uid;
}
