/*
 * Response model giving an interview status code, whether a video interview was started, and an
 * email and mobile number.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

public class CandidateInterviewStatusResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
		public String email;  
		public boolean isVideoInterview;   // 是否已经发起过视频面试
		public String mobile; 
		/**
		 * The auto-filter list fragment keeps a candidate only while this equals -2, and any other
		 * value removes them.
		 */
		public int status; // 面试状态
	}
}
