/*
 * Response with integer successCount and popApply fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class MultiApplyResponseBean extends BaseResponse {
	public int successCount;
	public int popApply;
}
