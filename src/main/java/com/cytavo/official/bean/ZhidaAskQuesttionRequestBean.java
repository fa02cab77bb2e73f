/*
 * Request with question text, a uidList string and an int questionType.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZhidaAskQuesttionRequestBean extends BaseRequest {
	public String questionContent;
	public String uidList;
	public int questionType;
}
