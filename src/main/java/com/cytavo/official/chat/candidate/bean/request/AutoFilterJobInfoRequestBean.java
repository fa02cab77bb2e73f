/*
 * Request carrying only a boxed jobSeq, null until set.
 */
package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

public class AutoFilterJobInfoRequestBean extends BaseRequest {
	public Integer jobSeq;
}
