/*
 * Request refreshing one position by jobSeq; refreshType should be COUPON or POINT, and stays 0,
 * matching neither, until set.
 */
package com.cytavo.official.chat.position.bean.request;

import com.cytavo.official.http.BaseRequest;

public class RefreshPositionRequestBean extends BaseRequest {
	public static final int COUPON = 1;
	public static final int POINT = 2;

	public int refreshType; // 1刷新券 2抵用积分
	public int jobSeq; // 推广职位id
}
