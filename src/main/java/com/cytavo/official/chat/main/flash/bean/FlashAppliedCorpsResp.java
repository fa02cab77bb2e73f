package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class FlashAppliedCorpsResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<FlashAppliedCorpBean> list;
		private boolean hasNext;

		public List<FlashAppliedCorpBean> getList() {
			return list;
		}

		public boolean isHasNext() {
			return hasNext;
		}
	}
}
