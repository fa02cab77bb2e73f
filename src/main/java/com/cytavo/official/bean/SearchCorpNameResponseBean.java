/*
 * Response whose data is directly a list of CorpBean, not a nested object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class SearchCorpNameResponseBean extends BaseResponse {
	public List<CorpBean> data;
}
