package com.cytavo.official.chat.wallet.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class RechargeLevelsResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<RechargeLevelsBean> levels;
		private int myMoney;

		public List<RechargeLevelsBean> getLevels() {
			return levels;
		}

		public int getMyMoney() {
			return myMoney;
		}
	}
}
