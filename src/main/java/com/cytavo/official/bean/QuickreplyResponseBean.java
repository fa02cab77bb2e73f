/*
 * Response whose data holds a list of quick reply strings, null until assigned.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class QuickreplyResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public List<String> quickReply;
	}
}
