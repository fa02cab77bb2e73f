package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class MySubJobResponseBean extends BaseResponse {
	public DataBean data;

	public static class Job implements Serializable {
		private static final long serialVersionUID = 1L;
		public String jid;
	}

	public static class DataBean {
		public List<MySubJobResponseBean.Job> jobs;
		public boolean isLastPage;
	}
}
