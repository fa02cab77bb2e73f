package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * Request marking one candidate by encrypted id with an action type and a kind, all null by
 * default.
 */
public class CandidateMarkRequestBean extends BaseRequest {
	/**
	 * 用户id
	 */
	public String encryptedId;
	/**
	 * 对简历的类型:1标记已联系2添加为关注 4：为忽略候选人 5：不再忽略候选人
	 */
	public Integer type;
	public Integer kind;

}
