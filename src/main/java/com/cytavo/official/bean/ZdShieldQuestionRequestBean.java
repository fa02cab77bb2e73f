/*
 * Request with an int type and the questionId it targets.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZdShieldQuestionRequestBean extends BaseRequest {
	public int type;
	public int questionId;
}
