package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.ArrayList;

public class SplashAdResponseBean extends BaseResponse {
	public DataBean data;

	public static class SplashAdData {
		public long startDate;
		public long endDate;
		public String picUrl;
	}

	public static class Data {
		public ArrayList<SplashAdData> content;
	}

	public static class DataBean {
		public ArrayList<SplashAdData> content;
	}
}
