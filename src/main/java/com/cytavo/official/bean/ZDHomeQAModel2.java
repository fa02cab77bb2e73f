/*
 * Holds a list of popular answerers, each with name, title, follower count, avatar, and vip,
 * follow and sex ints.
 */
package com.cytavo.official.bean;

import java.util.List;

public class ZDHomeQAModel2 {
	public List<PopularAnswererBean> popularAnswerer;

	public static class PopularAnswererBean {
		public String name;
		public String userTitle;
		public int beFollowUserCount;
		public String avatar;
		public int vip;
		public int hasFollowed;
		public int sex;
	}
}
