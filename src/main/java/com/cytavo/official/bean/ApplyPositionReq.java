/*
 * Request to apply for the position with the given id, attaching the resume identified by jid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ApplyPositionReq extends BaseRequest {

	/**
	 * 职位的id
	 */
	public int id;

	/**
	 * 附件简历ID
	 */
	public String jid;

}
