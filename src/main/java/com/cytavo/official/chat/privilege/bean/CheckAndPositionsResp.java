package com.cytavo.official.chat.privilege.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class CheckAndPositionsResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String title;
		private String msg;
		private int statusCode;
		private List<Position> jobDetails;
		private int hasMore;

		public String getTitle() {
			return title;
		}

		public String getMsg() {
			return msg;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public List<Position> getJobDetails() {
			return jobDetails;
		}

		public int getHasMore() {
			return hasMore;
		}
	}
}
