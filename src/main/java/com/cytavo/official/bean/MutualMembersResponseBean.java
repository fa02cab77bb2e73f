/*
 * Paged response: data holds a list of MutualMemberItem entries and a lastPage flag. MutualMember
 * has no fields and only namespaces MutualMemberItem, whose avatar, name, schoolOrCorp,
 * majorOrPosition, interestedDate and uid are private and read-only. MyFeelingsResponseBean's item
 * type extends MutualMemberItem, so any field change here reaches both lists.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class MutualMembersResponseBean extends BaseResponse {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class MutualMember {

		public static class MutualMemberItem implements Serializable {
			private String avatar;
			private String name;
			private String schoolOrCorp;
			private String majorOrPosition;
			/**
			 * A String here, not a long timestamp like the date fields in other beans.
			 */
			private String interestedDate;
			private int uid;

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

			public int getUid() {
				return uid;
			}
		}
	}

	public static class DataBean {
		private List<MutualMembersResponseBean.MutualMember.MutualMemberItem> members;
		private boolean lastPage;

		public List<MutualMembersResponseBean.MutualMember.MutualMemberItem> getMembers() {
			return members;
		}

		public boolean isLastPage() {
			return lastPage;
		}
	}
}
