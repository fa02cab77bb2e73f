package com.cytavo.official.chat.main.talent.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class TalentResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<Talent> list;
		private int jobSeq;
		private String jobName;
		private int hasNoJob;

		public List<Talent> getList() {
			return list;
		}

		public int getJobSeq() {
			return jobSeq;
		}

		public String getJobName() {
			return jobName;
		}

		public int getHasNoJob() {
			return hasNoJob;
		}
	}
}
