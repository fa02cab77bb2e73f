/*
 * Response for one page of templates as SimpleJobInfoBean entries; hasNext tells whether another
 * page can be requested.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.business.position.bean.entity.SimpleJobInfoBean;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 获取职位模板列表响应报文
 *
 */
public class JobTemplateListResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public List<SimpleJobInfoBean> jobList;
		public boolean hasNext;
	}

}
