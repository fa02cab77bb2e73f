/*
 * Request bean carrying one integer uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class NewOpenersRequestBean2 extends BaseRequest {
	public int uid;
}
