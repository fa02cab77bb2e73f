/*
 * Response whose data holds a list of SimpleAppraiseBean items and an isLastPage flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class MyReceivedResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public List<SimpleAppraiseBean> appraiseData;
		public boolean isLastPage;
	}
}
