/*
 * Paged, filtered job-list request; every field is boxed or a String, so unset ones stay null, and
 * unlike CandidateListRequestBean paging has no defaults.
 */
package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

public class AutoFilterJobListRequestBean extends BaseRequest {

	public Integer autoFilterType;
	public Integer jobSeq;
	public Integer workType;
	public Integer liveCity;
	public String startDate;
	public String endDate;
	public Integer page;
	public Integer pageSize;
	public String keyword;
}
