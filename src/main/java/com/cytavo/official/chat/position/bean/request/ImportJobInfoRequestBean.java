/*
 * Request carrying one integer id for an imported job's details.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 导入职位获取职位信息请求
 *
 */
public class ImportJobInfoRequestBean extends BaseRequest {
	public int id;
}
