/*
 * Response whose data.content lists splash ads, each with start and end dates as longs and a
 * picture URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class SplashAdResponseBean extends BaseResponse {
	public Data data;

	public static class SplashAdData {
		public long startDate;
		public long endDate;
		public String picUrl;
	}

	public static class Data {
		public ArrayList<SplashAdData> content;
	}
}
