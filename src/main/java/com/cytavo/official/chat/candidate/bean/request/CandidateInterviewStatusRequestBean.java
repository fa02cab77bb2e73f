/*
 * Request carrying a single boxed applyId, null until set.
 */
package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CandidateInterviewStatusRequestBean extends BaseRequest {
	/**
	 * 面试id
	 */
	public Integer applyId;

}
