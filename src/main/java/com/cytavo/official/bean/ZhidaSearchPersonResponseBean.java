/*
 * Response with a page of people, each a Parcelable Person that can be put into an Android Intent
 * or Bundle. Person writes its fields to a Parcel and reads them back in one fixed order through
 * CREATOR, so the two sides must stay in step.
 */
package com.cytavo.official.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ZhidaSearchPersonResponseBean {
	public DataBean data;

	public static class Person implements Parcelable {
		public String avatar;
		public String name;
		public String userTitle;
		public int answerCount;
		public int beFollowUserCount;
		public int praiseCount;
		public boolean selected;
		public int vip;
		public int uid;

		public Person() {
		}
		
		/**
		 * Reads in exactly the order writeToParcel writes; adding or reordering a field on only
		 * one side shifts every later value.
		 */
		protected Person(Parcel in) {
			avatar = in.readString();
			name = in.readString();
			userTitle = in.readString();
			answerCount = in.readInt();
			beFollowUserCount = in.readInt();
			praiseCount = in.readInt();
			// The boolean travels as an int: 1 means true, and any other value means false.
			selected = in.readInt() == 1;
			vip = in.readInt();
			uid = in.readInt();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(avatar);
			dest.writeString(name);
			dest.writeString(userTitle);
			dest.writeInt(answerCount);
			dest.writeInt(beFollowUserCount);
			dest.writeInt(praiseCount);
			dest.writeInt(selected ? 1 : 0);
			dest.writeInt(vip);
			dest.writeInt(uid);
		}
		
		public static final Creator<Person> CREATOR = new Creator<Person>() {
			@Override
			public Person createFromParcel(Parcel in) {
				return new Person(in);
			}
		
			@Override
			public Person[] newArray(int size) {
				return new Person[size];
			}
		};
	}

	public static class DataBean {
		public List<ZhidaSearchPersonResponseBean.Person> content;
		public int isLastPage;
	}
}
