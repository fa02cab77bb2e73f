/*
 * Response whose data is a JobInfoBean directly, with no extra Data wrapper.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.chat.position.bean.entity.JobInfoBean;
import com.cytavo.official.http.BaseResponse;

/**
 * 导入职位获取导入信息响应
 *
 */
public class ImportJobInfoResponseBean extends BaseResponse {
	public JobInfoBean data;
}
