/*
 * Paging request whose private page and pageSize are write-only through setters and stay 0 unless
 * they are set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class MutualMembersRequestBean extends BaseRequest {
	private int page;
	private int pageSize;

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
