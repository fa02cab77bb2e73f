/*
 * Response whose data holds a single integer taskId, 0 until set.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 保存企业明细
 *
 */
public class SaveCorpConfigResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public int taskId;
	}

}
