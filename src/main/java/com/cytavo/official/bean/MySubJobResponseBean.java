/*
 * Response whose data holds Job rows, which inherit every field from JobRowBean, together with an
 * isLastPage flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class MySubJobResponseBean extends BaseResponse {
	public DataBean data;

	public static class Job extends JobRowBean {
		private static final long serialVersionUID = 1L;
	}

	public static class DataBean {
		public List<MySubJobResponseBean.Job> jobs;
		public boolean isLastPage;
	}
}
