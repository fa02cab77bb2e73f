/*
 * Ticket list response; CouponUnusedFragment reads only endDate from each data.dataList entry and
 * copies it into a coupon's validity list.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class TicketListResponseBean extends BaseResponse {

	public Data data;

	public class DataList {

		public String desc;
		public String endDate;

	}

	public class Data {
		public List<DataList> dataList;


	}
}
