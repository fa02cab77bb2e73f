/*
 * Response whose data gives a download URL, a description and an int forceUpgrade flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class VersionUpdateResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public String downloadUrl;
		public String descp;
		public int forceUpgrade;
	}
}
