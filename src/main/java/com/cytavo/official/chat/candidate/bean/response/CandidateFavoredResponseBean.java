/*
 * Response model whose data returns an email and a mobile number alongside the fields inherited
 * from BaseDataCode.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.chat.bean.BaseDataCode;
import com.cytavo.official.http.BaseResponse;

public class CandidateFavoredResponseBean extends BaseResponse {
	public Data data;

	public class Data extends BaseDataCode {
		/**用户的email	*/
		public String email;
		public String mobile;
	}
}
