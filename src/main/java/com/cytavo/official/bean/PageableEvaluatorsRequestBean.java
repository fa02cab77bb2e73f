/*
 * Paging request with private hostId, pageNo and vantageType. Each is write-only through a setter,
 * and any value left unset stays 0.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class PageableEvaluatorsRequestBean extends BaseRequest {
	private int hostId;
	private int pageNo;
	private int vantageType;

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setVantageType(int vantageType) {
		this.vantageType = vantageType;
	}
}
