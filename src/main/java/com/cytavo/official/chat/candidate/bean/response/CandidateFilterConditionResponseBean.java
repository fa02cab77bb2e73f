/*
 * Response model listing the selectable filter options in three FilterConditionType lists: work
 * years, degrees and job functions. A hasMore flag comes with them.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class CandidateFilterConditionResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public boolean hasMore;
		// 工作年限
		public List<FilterConditionType> workYear;
		// 学历
		public List<FilterConditionType> degree;
		// 职能
		public List<FilterConditionType> job;
	}
}
