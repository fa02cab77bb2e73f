/*
 * Response for a page of imported jobs: the list holds SimpleJobInfoBean entries from the business
 * package, with hasNext for paging, today's total, an import status and per-platform counts.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.business.position.bean.entity.SimpleJobInfoBean;
import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 导入职位获取职位列表响应
 *
 */
public class ImportJobListResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public ArrayList<SimpleJobInfoBean> jobs;
		public boolean hasNext;
		public int todayTotal;
		public int importStatus;
		public PlatformTotal platformTotal;
	}

	public class PlatformTotal {
		public int JOB51;
		public int ZHAO_PIN;
	}

}
