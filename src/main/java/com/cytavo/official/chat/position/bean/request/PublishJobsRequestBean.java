/*
 * Request sending several job ids packed into a single string.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

public class PublishJobsRequestBean extends BaseRequest {
	public String ids;
	
}
