/*
 * Request carrying only the jid of the position to load.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 修改推广职位获取职位详情
 *
 */
public class EditPositionDetailRequestBean extends BaseRequest {
	public String jid;
}
