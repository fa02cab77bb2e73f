package com.cytavo.official.bean;

import com.cytavo.official.bean.ZhidaSearchPersonResponseBean.Person;
import java.util.List;

public class ZhidaPeerSuggestResponseBean {
	public DataBean data;

	public static class DataBean {
		public List<ZhidaSearchPersonResponseBean.Person> content;
	}
}
