/*
 * Response whose data has a message and a list of ErrorParam entries, each pairing an error text
 * with a field name.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class ResumeEditResponseBean extends BaseResponse {
	public DataBean data;

	public static class ErrorParam {
		public String errorField;
		public String msg;
	}

	public static class DataBean {
		public String msg;
		public List<ErrorParam> errorParam;
	}
}
