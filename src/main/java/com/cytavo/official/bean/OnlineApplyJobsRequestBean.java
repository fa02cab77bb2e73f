/*
 * Paging request for one corpId with page and pageSize.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class OnlineApplyJobsRequestBean extends BaseRequest {
	public int corpId;
	public int page;
	public int pageSize;
}
