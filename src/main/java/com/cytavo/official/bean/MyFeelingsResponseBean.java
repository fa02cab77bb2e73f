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
			// Shown in the rows (as MutualMembersResponseBean.MutualMemberItem carries them).
			private String avatar;
			private String name;
			private String schoolOrCorp;
			private String majorOrPosition;
			private String interestedDate;

			public int getUid() {
				return uid;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getName() {
				return name;
			}

			public String getSchoolOrCorp() {
				return schoolOrCorp;
			}

			public String getMajorOrPosition() {
				return majorOrPosition;
			}

			public String getInterestedDate() {
				return interestedDate;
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
