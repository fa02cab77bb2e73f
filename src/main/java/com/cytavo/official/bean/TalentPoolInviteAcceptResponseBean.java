/*
 * Response whose data holds a QR code URL and two strings, item1 and item2.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class TalentPoolInviteAcceptResponseBean extends BaseResponse {
	public DataBean data;

	public static class DataBean {
		public String qrcodeUrl;
		public String item1;
		public String item2;
	}
}
