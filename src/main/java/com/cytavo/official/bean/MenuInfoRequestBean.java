/*
 * Request bean carrying one integer type.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class MenuInfoRequestBean extends BaseRequest {
	public int type;
}
