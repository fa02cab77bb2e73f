/*
 * Request for one page of templates; page starts at 0 unless set.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 获取职位模板列表请求
 *
 */
public class JobTemplateListRequestBean extends BaseRequest {
	public int page;
}
