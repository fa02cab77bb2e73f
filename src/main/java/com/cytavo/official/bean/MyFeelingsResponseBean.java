package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class MyFeelingsResponseBean extends BaseResponse {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class MyFeelings {

		public static class MyFeelingsItem {
			private int uid;

			public int getUid() {
				return uid;
			}
		}
	}

	public static class DataBean {
		private List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> myFeelings;
		private boolean lastPage;

		public List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> getMyFeelings() {
			return myFeelings;
		}

		public boolean isLastPage() {
			return lastPage;
		}
	}
}
