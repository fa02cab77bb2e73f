/*
 * Request body carrying an exchange code string; CouponUnusedFragment fills it from the dialog
 * input.
 */
package com.cytavo.official.chat.point.bean.request;

import com.cytavo.official.http.BaseRequest;

public class ExchangeTicketByCodeRequestBean extends BaseRequest {
	public String code;
}
