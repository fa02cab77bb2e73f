/*
 * Response model for one page of the auto-filter job list. Data holds the page's JobBean entries
 * with the paging counters and hasMore, and filterConditionIsEmpty reports whether the whole
 * auto-filter condition set came back empty.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class AutoFilterJobListResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
	    public boolean hasMore;
	    public List<JobBean> list; // 有可能为null
	    public int currentPage;
	    public int totalCount;
	    public int pageSize;
	    public boolean filterConditionIsEmpty;//返回的整个自动过滤条件是否为空
	    public int totalPage;
	}
	
	public class JobBean {
		public String jid;
		/** 城市  */
		public String city;
		public String experience;
		// 刷新时间 ，可以为null
		public String refreshDate;
		
		public String jobName;
		public int jobSeq;
		public int jobType;
		public String salary;
		public int setting;
		// 终止日期 可以为null
		public String endDate;
	}
}
