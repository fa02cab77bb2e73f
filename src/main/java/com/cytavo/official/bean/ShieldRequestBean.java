/*
 * Request carrying two int ids, desUid and hostId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ShieldRequestBean extends BaseRequest {
	public int desUid;
	public int hostId;
}
