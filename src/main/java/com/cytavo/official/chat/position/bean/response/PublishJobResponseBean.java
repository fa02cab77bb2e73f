/*
 * Response returning the published job's string jid and integer jobSeq.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

public class PublishJobResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public String jid;
		public int jobSeq;
	}

}
