/*
 * Request naming a company by string, with an int type code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ShieldCorpReq extends BaseRequest {
	public String corpName;
	public int type;
}
