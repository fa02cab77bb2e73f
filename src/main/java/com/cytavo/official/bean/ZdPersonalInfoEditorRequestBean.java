/*
 * Request with a title and a description string over BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ZdPersonalInfoEditorRequestBean extends BaseRequest {
	public String title;
	public String description;
}
