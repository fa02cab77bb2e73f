/*
 * Response whose data holds a content list of strings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class SearchSchoolResBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public List<String> content;
	}
}
