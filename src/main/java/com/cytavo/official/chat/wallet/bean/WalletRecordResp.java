package com.cytavo.official.chat.wallet.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class WalletRecordResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<WalletRecord> orders;
		private boolean hasMore;

		public List<WalletRecord> getOrders() {
			return orders;
		}

		public boolean isHasMore() {
			return hasMore;
		}
	}
}
