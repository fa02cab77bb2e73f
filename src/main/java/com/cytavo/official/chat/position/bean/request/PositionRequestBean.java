/*
 * Request for a page of positions by keyword and publish type, defaulting to page 1.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * 职位请求对象
 *
 */
public class PositionRequestBean extends BaseRequest {

	/**
	 * These codes equal PositionResponseBean's PUBLISH_TYPE constants; keep both sets the same.
	 */
	public static final int PUBLISH_TYPE_RELEASED = 1;
	public static final int PUBLISH_TYPE_TO_BE_RELEASED = 2;
	public static final int PUBLISH_TYPE_STOPPED = 3;
	public static final int PUBLISH_TYPE_AUDIT_FAILED = 4;

	public String keyWord;
	public int page = 1;
	public int publishType = PUBLISH_TYPE_RELEASED; // 1:已发布 2:待发布 3:已暂停 4:未通过

}
