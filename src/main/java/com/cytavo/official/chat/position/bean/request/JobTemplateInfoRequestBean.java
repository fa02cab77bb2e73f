/*
 * Request naming the template to fetch by its templateJid string.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 获取职位模板详情请求
 *
 */
public class JobTemplateInfoRequestBean extends BaseRequest {
	public String templateJid;
}
