package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MPositionEeEr extends BaseContent {
	@Expose
	public String corpName; // 公司名称
	@Expose
	public String hrUid; // HR的 UID
	@Expose
	public String hrJobName; // HR的职位
	@Expose
	public String hrAvatar; // hr头像
	@Expose
	public String hrName; // hr姓名
	@Expose
	public String jobName; // 职位名称
	@Expose
	public String degree; // 学历
	@Expose
	public String city; // 城市
	/**
	 * This field is an int, so an absent key leaves 0. The other fields stay null when absent.
	 */
	@Expose
	public int status; // 申请状态
	@Expose
	public String jid; // 职位ID
	@Expose
	public String salary;// 薪资
	@Expose
	public String experience;// 工作年限
}
