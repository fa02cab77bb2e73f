/*
 * Response for one page of evaluators. data carries the participant count, the users on this page
 * and a last-page flag that a caller can use to decide whether to request another page. result is
 * a free-form status string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 评分人返回体
 */
public class AdvantagesEvaluateUserListResponseBean extends BaseResponse {
	
	/**
	 * Null until filled. PageableEvaluator is an inner class, so every instance belongs to an
	 * enclosing response object.
	 */
	private PageableEvaluator data;
	
	private String result;

	public PageableEvaluator getData() {
		return data;
	}

	public void setData(PageableEvaluator data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	/**
	 * 包含人数，以及用户信息列表
	 */
	public class PageableEvaluator {
			
		/** 参与人数数目*/
		private int peopleCount;
		
		/** 参与人列表*/
		private List<UserInfo> evaluators;
		
		/** 是否为最后一页*/
		private boolean isLastPage;

		/**
		 * Holds only the current page's users, while peopleCount is a separate total sent by the
		 * server.
		 */
		public List<UserInfo> getEvaluators() {
			return evaluators;
		}

		public void setEvaluators(List<UserInfo> evaluators) {
			this.evaluators = evaluators;
		}

		/**
		 * The getter is named isLastPage and the setter setIsLastPage, both backed by the field
		 * isLastPage.
		 */
		public boolean isLastPage() {
			return isLastPage;
		}

		public void setIsLastPage(boolean isLastPage) {
			this.isLastPage = isLastPage;
		}

		public int getPeopleCount() {
			return peopleCount;
		}

		public void setPeopleCount(int peopleCount) {
			this.peopleCount = peopleCount;
		}

	}
	
}
