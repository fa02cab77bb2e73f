/*
 * Banner request keyed by an int fromType and a string fromCode; the two-argument constructor sets
 * both together.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SharePanelBannerReqBean extends BaseRequest {
	public int fromType;
	public String fromCode;

	public SharePanelBannerReqBean() {
	}

	public SharePanelBannerReqBean(int fromType, String fromCode) {
		this.fromType = fromType;
		this.fromCode = fromCode;
	}
}
