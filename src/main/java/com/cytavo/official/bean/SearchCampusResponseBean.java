/*
 * One search page of Campus entries; each keeps its start and end dates as strings and its
 * favourite state as an int.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class SearchCampusResponseBean extends BaseResponse {
	public DataBean data;

	public static class Campus {
		public String corpLogo;
		public String title;
		public String startDate;
		public String endDate;
		public List<String> cityNameList;
		public int isFav;
		public int projectId;
		public String h5Url;
	}

	public static class DataBean {
		public List<SearchCampusResponseBean.Campus> list;
		/**
		 * isLastPage is an int, 0 until set.
		 */
		public int isLastPage;
	}
}
