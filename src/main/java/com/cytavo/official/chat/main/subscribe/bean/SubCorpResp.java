package com.cytavo.official.chat.main.subscribe.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class SubCorpResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<SubCorpBean> list;
		private boolean hasNext;

		public List<SubCorpBean> getList() {
			return list;
		}

		public boolean isHasNext() {
			return hasNext;
		}
	}
}
