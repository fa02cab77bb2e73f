/*
 * Response whose data holds isTalk and isNeedPostScript booleans, a relationStatus int and an int
 * isInBlack.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class OtherRelationResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public boolean isTalk;
		public int relationStatus;
		public boolean isNeedPostScript;
		public int isInBlack;
	}
}
