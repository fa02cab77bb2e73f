/*
 * Request with a fromUid, an objectId string and an int id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ViewRequestBean extends BaseRequest {
	public int fromUid;
	public String objectId;
	public int id;
}
