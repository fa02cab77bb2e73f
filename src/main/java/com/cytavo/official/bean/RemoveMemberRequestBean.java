/*
 * Request in which uid is set only through setUid, while msgId is a public field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RemoveMemberRequestBean extends BaseRequest {
	private int uid;
	public int msgId;

	public void setUid(int uid) {
		this.uid = uid;
	}
}
