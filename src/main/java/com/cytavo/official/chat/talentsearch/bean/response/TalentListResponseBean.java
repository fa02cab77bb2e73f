/*
 * Response for one page of talent search results: the talents found, the keywords searched, and
 * whether more results remain.
 */
package com.cytavo.official.chat.talentsearch.bean.response;

import com.cytavo.official.chat.talentsearch.bean.entity.TalentInfoBean;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class TalentListResponseBean extends BaseResponse
{
	public class Data
	{
		public List<TalentInfoBean> list;
		/** 搜索关键词*/
		public String keywords;
		/** 是否还有更多数据*/
		public boolean hasMore;
	}
	
	public Data data;
}
