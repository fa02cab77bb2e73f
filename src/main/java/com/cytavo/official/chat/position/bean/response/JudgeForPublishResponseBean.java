/*
 * Response to a publish check: remaining and total counts, plus publishData holding a button
 * title, an error message, the points needed and a code.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 校验职位响应报文
 *
 */
public class JudgeForPublishResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public int restCount;
		public int totalCout;
		public PublishData publishData;

		public class PublishData {
			public String buttonTitle; // 按钮名称 可能存在“推广职位”按钮 注意
			public String message; // 报错信息
			public int point; // 需要消费积分
			public int code;
		}

	}

}
