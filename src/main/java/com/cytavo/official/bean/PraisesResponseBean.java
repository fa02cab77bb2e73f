/*
 * Holds a PraiseBean list under data; it does not extend BaseResponse.
 */
package com.cytavo.official.bean;

import java.util.List;

public class PraisesResponseBean {
	public DataBean data;

	public static class DataBean {
		public List<PraiseBean> users;
	}
}
