/*
 * Response for publishing several jobs; its Data class declares no fields.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

public class PublishJobsResponseBean extends BaseResponse {
	public Data data;

	public class Data {

	}

}
