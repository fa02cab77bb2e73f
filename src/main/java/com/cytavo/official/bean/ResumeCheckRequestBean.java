/*
 * Request carrying one int uid, 0 when unset.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ResumeCheckRequestBean extends BaseRequest {
	public int uid;
}
