/*
 * Response listing departments by name; its Department class is separate from the one in
 * EditPositionDetailResponseBean.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 获取部门列表
 *
 */
public class GetDepartmentResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public List<Department> departmentList;
	}

	public class Department {
		public String name;
	}

}
