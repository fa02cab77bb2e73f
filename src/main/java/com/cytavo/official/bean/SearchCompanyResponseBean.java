/*
 * One search page of Corp entries with an int isLastPage marker.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class SearchCompanyResponseBean extends BaseResponse {
	public DataBean data;

	/**
	 * Each Corp carries display data plus int counters for followers, comments, interview
	 * write-ups and jobs, each 0 when absent.
	 */
	public static class Corp {
		public String corpLogo;
		public String corpName;
		public boolean isVip;
		/**
		 * scorePersent is a double, so fractional scores are kept.
		 */
		public double scorePersent;
		public List<String> positionIndustryNames;
		public List<String> cityNames;
		public String qualityName;
		public boolean isFollowed;
		public int corpId;
		public int stgdeptype;
		public int followerCnt;
		public int corpCommentCnt;
		public int interviewExpCnt;
		public int jobCnt;
	}

	public static class DataBean {
		public List<SearchCompanyResponseBean.Corp> list;
		public int isLastPage;
	}
}
