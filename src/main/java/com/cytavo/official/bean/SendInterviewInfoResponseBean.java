/*
 * Response whose data holds content (isConfig kept as a string, text and url) plus a tip string
 * and an isShowTips flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SendInterviewInfoResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public ContentBean content;
		public boolean isShowTips;
		public String tipStr;

		public static class ContentBean {
			public String isConfig;
			public String text;
			public String url;
		}
	}
}
