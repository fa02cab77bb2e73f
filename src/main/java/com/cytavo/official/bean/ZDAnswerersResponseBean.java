/*
 * Response whose data lists ZDAnswerer entries, with an int last-page flag and a display count.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class ZDAnswerersResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public ArrayList<ZDAnswerer> content;
		public int isLastPage;
		public int displayCount;
	}
}
