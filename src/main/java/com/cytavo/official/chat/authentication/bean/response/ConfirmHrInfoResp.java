/*
 * Reply carrying the company audit status, together with the title and text that describe that
 * status to the user.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.bean.BaseResp;

public class ConfirmHrInfoResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int corpAuditStatus;
		private String descTitle;
		private String descContent;

		public int getCorpAuditStatus() {
			return corpAuditStatus;
		}

		public String getDescTitle() {
			return descTitle;
		}

		public String getDescContent() {
			return descContent;
		}
	}
}
