/*
 * Reply of the auth progress request: the recruiter's stored details and the company the licence
 * check took. AuthFlow reads it before opening the details screen.
 */
package com.cytavo.official.chat.authentication.bean.response;

import com.cytavo.official.chat.bean.BaseResp;
import java.io.Serializable;

public class AutProgressResp extends BaseResp {
	private AutProgress data;

	public AutProgress getData() {
		return data;
	}

	/**
	 * Serializable so that the whole object can travel as an Intent extra.
	 */
	public static class AutProgress implements Serializable {
		private static final long serialVersionUID = 1L;
		private String userName;
		private int gender;
		private String corpName;
		private String jobFunctionStr;
		private String email;
		private String avatar;

		public String getUserName() {
			return userName;
		}

		public int getGender() {
			return gender;
		}

		public String getCorpName() {
			return corpName;
		}

		public String getJobFunctionStr() {
			return jobFunctionStr;
		}

		public String getEmail() {
			return email;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
