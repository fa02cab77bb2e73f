/*
 * Request naming the uid of one user, over BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZDFollowRequestBean extends BaseRequest {
	public int uid;
}
