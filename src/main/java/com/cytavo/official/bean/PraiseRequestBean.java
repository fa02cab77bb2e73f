/*
 * Request carrying a single int qanswerId, which reads 0 if never set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class PraiseRequestBean extends BaseRequest {
	public int qanswerId;
}
