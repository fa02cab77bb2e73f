/*
 * Paged response shaped like MutualMembersResponseBean: data holds myFeelings items and a lastPage
 * flag. MyFeelingsItem inherits every field and getter from MutualMemberItem and adds none, so
 * both types parse and read the same way.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class MyFeelingsResponseBean extends BaseResponse {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class MyFeelings {

		/** The row of a person the user showed interest in: MutualMemberItem's fields. */
		public static class MyFeelingsItem extends MutualMembersResponseBean.MutualMember.MutualMemberItem {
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
