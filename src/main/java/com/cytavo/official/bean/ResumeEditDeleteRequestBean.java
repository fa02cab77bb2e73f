/*
 * Request naming an entry by an int type and an int id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ResumeEditDeleteRequestBean extends BaseRequest {
	public int type;
	public int id;
}
