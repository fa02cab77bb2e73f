/*
 * Response model for a payment step. It carries the goods id and name, email and mobile, the
 * PayType options, point and ticket values, code and status fields with a message, and the success
 * title and content for the filter service.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class PayResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public int code;
		public String email;
		public int goodsId;
		public String goodsName;
		public String mobile;
		public int statusCode;
		public String msg;
		public String payTitle;
		public List<PayType> payTypeList;
		public int point;
		public int ticket;
		// 过滤服务 ：您已交付过以上职位自动过滤服务
		public String successContent;
		// 过滤服务 ：自动过滤设置成功
		public String successTitle;
	}
}
