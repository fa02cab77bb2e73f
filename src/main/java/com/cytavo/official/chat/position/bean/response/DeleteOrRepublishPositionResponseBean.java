/*
 * Response whose data carries an integer result code and a message for delete or republish.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 删除职位或者重新发布
 *
 */
public class DeleteOrRepublishPositionResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public int code;
		public String msg;
	}

}
