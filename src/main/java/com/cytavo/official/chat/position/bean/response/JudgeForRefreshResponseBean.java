/*
 * Response to a refresh check: whether refreshing is allowed, the goods offered, remaining and
 * total counts, the accepted pay types, and payData with coupon count, points, converted points
 * and a message.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 职位刷新判断
 *
 */
public class JudgeForRefreshResponseBean extends BaseResponse {
	public Data data;

	public class Data {
		public boolean canRefresh; // 是否可以刷新
		public int goodsId;
		public String goodsName;
		public int restCount;
		public int totalCout;
		/**
		 * 需要按照payType来寻找paydata
		 */
		public List<PayType> payTypeList;
		public PayData payData;

		public class PayData {
			public int refreshCouponCount;
			public int point;
			public int ticket; // 折算积分
			public String msg; // 描述信息

		}

	}
}
