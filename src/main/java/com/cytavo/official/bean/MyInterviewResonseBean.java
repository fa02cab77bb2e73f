/*
 * Paged response: data holds MyInterviewList rows, an int isLastPage, and todayCnt and nearCnt
 * counts. Each row has an int jid (a String in other beans), names, a logo, interviewTime and
 * address.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class MyInterviewResonseBean extends BaseResponse {
	public DataBean data;

	public static class MyInterviewList {
		public int jid;
		// Shown in the interview rows.
		public String jobName;
		public String corpName;
		public String corpLogo;
		public String interviewTime;
		public String address;
	}

	public static class DataBean {
		public ArrayList<MyInterviewList> content;
		public int isLastPage;
		public int todayCnt;
		public int nearCnt;
	}
}
