/*
 * Extends BaseResp; data holds a list of TagsBean (selected, tag, type and id as public fields),
 * plus remarks and msg strings.
 */
package com.cytavo.official.chat.im.bean;

import com.cytavo.official.chat.bean.BaseResp;
import java.util.List;

public class TagListResp extends BaseResp {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class TagsBean {
		public int selected;
		public String tag;
		public int type;
		public int id;
	}

	public static class DataBean {
		public List<TagsBean> tags;
		public String remarks;
		public String msg;
	}
}
