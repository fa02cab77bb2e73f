/*
 * Response with a page of ZdHisListenerBean entries and an int last-page flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class ZdHisListenerResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public ArrayList<ZdHisListenerBean> content;
		public int isLastPage;
	}
}
