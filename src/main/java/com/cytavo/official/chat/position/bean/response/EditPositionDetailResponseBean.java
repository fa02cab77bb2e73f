/*
 * Response for editing a position: data bundles the HR's company and id, department names, the job
 * itself as a JobInfoBean, and refresh and hunter flags.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.chat.position.bean.entity.JobInfoBean;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 修改推广职位获取职位详情
 *
 */
public class EditPositionDetailResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public String hrCorpId; // HR所属公司id
		public int hrId;
		public List<Department> departments; // 部门
		public JobInfoBean templateInfo; // 发布职位
		public boolean canRefresh; // 推广职位是否可以刷新 true 是 false 否
		public boolean isHunter; // 是否是猎头
	}

	public class Department {
		public String name;
	}

}
