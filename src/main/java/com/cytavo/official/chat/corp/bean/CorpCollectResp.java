/*
 * Extends BaseResp with a data object that holds a CorpCollectBean list and a hasNext flag, each
 * read only through getters.
 */
package com.cytavo.official.chat.corp.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class CorpCollectResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<CorpCollectBean> list;
		private boolean hasNext;

		public List<CorpCollectBean> getList() {
			return list;
		}

		public boolean isHasNext() {
			return hasNext;
		}
	}
}
