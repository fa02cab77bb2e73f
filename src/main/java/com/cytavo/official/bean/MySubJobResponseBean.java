package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class MySubJobResponseBean extends BaseResponse {
	public DataBean data;

	public static class Job implements Serializable {
		private static final long serialVersionUID = 1L;
		public String jid;
		// Shown in the job rows of the job picker.
		public String jobName;
		public String corpName;
		public String corpLogo;
		public String salary;
		public List<String> cityNames;
		public String experience;
	}

	public static class DataBean {
		public List<MySubJobResponseBean.Job> jobs;
		public boolean isLastPage;
	}
}
