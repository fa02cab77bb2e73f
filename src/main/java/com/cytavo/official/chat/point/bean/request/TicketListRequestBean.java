package com.cytavo.official.chat.point.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * Request body carrying a coupon name; CouponUnusedFragment sets it from the clicked coupon.
 */
public class TicketListRequestBean extends BaseRequest {
	public String name;
}
