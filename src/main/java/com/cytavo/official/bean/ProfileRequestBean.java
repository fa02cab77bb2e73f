/*
 * Request carrying two int ids, uid and sid, each reading 0 when unset.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ProfileRequestBean extends BaseRequest {
	public int uid;
	public int sid;
}
