/*
 * Request carrying one integer status, 0 unless the caller sets it.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 筛选职位请求对象
 * 
 *
 */
public class PositionFilterRequestBean extends BaseRequest {

	public int status;

}
