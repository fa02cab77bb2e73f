/*
 * Wraps share info, base info, cert strings, practices and educations; it extends nothing.
 */
package com.cytavo.official.bean;

import java.util.List;

public class SelfCardResp {
	public DataBean data;

	public static class DataBean {
		public ShareInfo shareInfo;
		public BaseInfoBean baseInfo;
		public List<String> certs;
		public List<Practice> practices;
		public List<Education> educations;
	}
}
