/*
 * Response model for a page of candidates: the list itself, the total candidateCnt, hasMore for
 * paging, jobsCount and a remindText.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 候选人列表数据模型
 */
public class CandidateListResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
		public int candidateCnt;
		public ArrayList<CandidateInfoBean> list;
		/**
		 * Separate from the inherited response code; the fragment below checks only the outer
		 * bean.code.
		 */
		public int code;
		
		public boolean hasMore;
		/**剩余的有效职位的个数*/
		public int jobsCount;
		public String remindText;
	}
}
