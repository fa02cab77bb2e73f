/*
 * Carries a response that adds a result string and one page of followed users to whatever BaseResp
 * holds. The page, MyFeelings, pairs a list of MyFeelingsItem entries with a flag that tells
 * whether it is the last page, and each item holds one followed user's profile and follow details.
 * All three types are plain Serializable holders with getters and setters and no checks, so any
 * field the producer leaves out stays null, 0 or false.
 */
package com.cytavo.official.chat.main.me.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.io.Serializable;
import java.util.List;

public class AttentionListResp extends BaseResp implements Serializable{
	private static final long serialVersionUID = -505359702833012541L;

	private String result;

	/**
	 * Null until setData is called, so callers reading getData().getMyFeelings() must handle a
	 * missing page as well as a missing list.
	 */
	private MyFeelings data;

	public MyFeelings getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setData(MyFeelings data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public static class MyFeelings implements Serializable{

		private List<MyFeelingsItem> myFeelings;

		/**
		 * Read through isLastPage() and written through setIsLastPage; it defaults to false, so a
		 * page whose flag was never set reads as having more pages after it.
		 */
		private boolean isLastPage;

		public List<MyFeelingsItem> getMyFeelings() {
			return myFeelings;
		}

		public boolean isLastPage() {
			return isLastPage;
		}

		public void setIsLastPage(boolean lastPage) {
			isLastPage = lastPage;
		}

		public void setMyFeelings(List<MyFeelingsItem> myFeelings) {
			this.myFeelings = myFeelings;
		}

		public static class MyFeelingsItem  implements Serializable{
			/**被关注者头像路径*/
			private String url;
			/**被关注者uid*/
			private int uid;
			/**被关注者名字*/
			private String name;
			/**被关注者头像*/
			private String avatar;
			/**个人简介*/
			private String selfIntro;
			/**关注时间*/
			private String interestedDate;
			/**薪资 月薪：* */
			private String salary;
			/**互相关注状态,若feelingStatus==3,则为互相关注，其他则不是*/
			private int feelingStatus;
			/**学校或公司*/
			private String schoolOrCorp;
			/**学历或行业*/
			private String degreeOrIndustry;
			/**专业或职位*/
			private String majorOrPosition;
			/**工作年限*/
			private String experience;


			public String getAvatar() {
				return avatar;
			}

			public String getDegreeOrIndustry() {
				return degreeOrIndustry;
			}

			public String getExperience() {
				return experience;
			}

			/**
			 * Compare against 3 only; any other value, including the default 0 of an unset field,
			 * counts as not mutual.
			 */
			public int getFeelingStatus() {
				return feelingStatus;
			}

			public String getInterestedDate() {
				return interestedDate;
			}

			public String getMajorOrPosition() {
				return majorOrPosition;
			}

			public String getName() {
				return name;
			}

			public String getSalary() {
				return salary;
			}

			public String getSchoolOrCorp() {
				return schoolOrCorp;
			}

			public String getSelfIntro() {
				return selfIntro;
			}

			/**
			 * Returns 0 when no uid was set, since the field is a primitive int.
			 */
			public int getUid() {
				return uid;
			}

			public String getUrl() {
				return url;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setDegreeOrIndustry(String degreeOrIndustry) {
				this.degreeOrIndustry = degreeOrIndustry;
			}

			public void setExperience(String experience) {
				this.experience = experience;
			}

			public void setFeelingStatus(int feelingStatus) {
				this.feelingStatus = feelingStatus;
			}

			public void setInterestedDate(String interestedDate) {
				this.interestedDate = interestedDate;
			}

			public void setMajorOrPosition(String majorOrPosition) {
				this.majorOrPosition = majorOrPosition;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setSalary(String salary) {
				this.salary = salary;
			}

			public void setSchoolOrCorp(String schoolOrCorp) {
				this.schoolOrCorp = schoolOrCorp;
			}

			public void setSelfIntro(String selfIntro) {
				this.selfIntro = selfIntro;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
