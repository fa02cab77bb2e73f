/*
 * Response wrapping one template's full details as a JobInfoBean inside data.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.chat.position.bean.entity.JobInfoBean;
import com.cytavo.official.http.BaseResponse;

/**
 * 获取职位模板详情响应
 *
 */
public class JobTemplateInfoResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public JobInfoBean templateInfo;
	}

}
