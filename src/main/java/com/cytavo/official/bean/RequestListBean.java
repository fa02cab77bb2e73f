/*
 * Paging parameters: pageNo and pageIndex are separate fields set independently, and only pageNo
 * can be read back.
 */
package com.cytavo.official.bean;

public class RequestListBean {
	private int pageNo;
	private int pageIndex;
	private int pageSize;
	/**
	 * uid is kept as a String here, and searchType stays 0 until set.
	 */
	private String uid;
	private int searchType;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
