/*
 * One search page of Person entries with an int isLastPage marker.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class SearchPersonsResponseBean extends BaseResponse {
	public DataBean data;

	/**
	 * Each Person keeps uid as a String and friend and follow state as int codes, plus a friend
	 * count and a list of friend names.
	 */
	public static class Person {
		public String avatar;
		public String name;
		public String schoolOrCorp;
		public String majorOrPosition;
		public int isFriend;
		public int friendsCount;
		public List<String> friendsNameList;
		public String uid;
		public int isFollowed;
	}

	public static class DataBean {
		public List<SearchPersonsResponseBean.Person> list;
		public int isLastPage;
	}
}
