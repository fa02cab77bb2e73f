/*
 * Request for one page of imported jobs, keyed by platform type and task id.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 导入职位获取职位列表请求
 *
 */
public class ImportJobListRequestBean extends BaseRequest {
	public int platformType;
	public int taskId;
	public int page;
	
}
