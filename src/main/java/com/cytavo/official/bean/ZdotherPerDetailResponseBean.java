/*
 * Response nesting data.content, a single user profile: sex, name, avatar, title, description,
 * answer count, follow flag, vip, and follower and praiser counts.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZdotherPerDetailResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public ContentBean content;

		public static class ContentBean {
			public int sex;
			public String name;
			public String avatar;
			public String userTitle;
			public String description;
			public int answerCount;
			public int hasFollowed;
			public int vip;
			public int beFollowUserCount;
			public int bePraisedUserCount;
		}
	}
}
