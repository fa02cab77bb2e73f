/*
 * Request carrying one integer jobSeq identifying the position to check.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 校验职位
 *
 */
public class JudgeRequestBean extends BaseRequest {
	public int jobSeq;
}
