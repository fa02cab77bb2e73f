/*
 * Response model whose data is a single CandidateInfoBean rather than a nested Data wrapper.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.http.BaseResponse;

public class CandidateInfoResponseBean extends BaseResponse {
	public CandidateInfoBean data;
}
