/*
 * Request naming one position, by jid, to be stopped.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 停止职位请求
 */
public class StopPositionRequestBean extends BaseRequest {
	public String jid;
}
