/*
 * Request naming one user's uid, the same shape as ZDFollowRequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZdOtherPerDetailRequestBean extends BaseRequest {
	public int uid;
}
