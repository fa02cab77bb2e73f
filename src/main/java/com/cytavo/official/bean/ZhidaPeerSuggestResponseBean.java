/*
 * Lists ZhidaSearchPersonResponseBean.Person entries in data, without a last-page flag.
 */
package com.cytavo.official.bean;

import java.util.List;

public class ZhidaPeerSuggestResponseBean {
	public DataBean data;

	public static class DataBean {
		public List<ZhidaSearchPersonResponseBean.Person> content;
	}
}
