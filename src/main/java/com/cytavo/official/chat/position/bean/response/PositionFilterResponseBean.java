/*
 * Response supplying filter options for the position list: separate FilterConditionType lists for
 * department, city, function and kind, all wrapped in data.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 职位筛选响应Bean
 *
 */
public class PositionFilterResponseBean extends BaseResponse {

	public InnerPositionFilterResponseBean data;

	public class InnerPositionFilterResponseBean {
		public List<FilterConditionType> department;
		public List<FilterConditionType> city;
		public List<FilterConditionType> function;
		public List<FilterConditionType> kind;
	}

}
