/*
 * One search page of Job entries with an int isLastPage marker.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class SearchJobResponseBean extends BaseResponse {
	public DataBean data;

	/**
	 * Each Job keeps publishTime as a long and jid as a String, with boolean flags for favourite
	 * and applied state.
	 */
	public static class Job {
		public String corpLogo;
		public String jobName;
		public String corpName;
		public boolean isVip;
		public int kind;
		public long publishTime;
		public String salary;
		public List<String> cityNames;
		public String experience;
		public String jid;
		public boolean isFav;
		public boolean hasApply;
	}

	public static class DataBean {
		public int isLastPage;
		public List<SearchJobResponseBean.Job> list;

		public static class ListBean {
			public String jid;
		}
	}
}
