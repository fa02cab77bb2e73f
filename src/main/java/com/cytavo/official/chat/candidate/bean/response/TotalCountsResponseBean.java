/*
 * Response model of candidate counts per list category, one int each, such as allcandidatecount,
 * autofilter, interviewcount, inviteCnt and unoperationcount.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 候选人列表计数统计数据模型
 *
 */
public class TotalCountsResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
		public int allcandidatecount;
		public int autofilter;
		public int interestcount;
		public int interviewcount;
		public int inviteCnt;
		public int lightApplyCnt;
		public int normalApplyCnt;
		public int recommendCnt;
		public int uninterestcount;
		public int unoperationcount;
	}
	
}
