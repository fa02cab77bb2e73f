/*
 * Response with a string-to-string data map and a result string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.Map;

public class PersonEvaluateResponseBean extends BaseResponse {
	public Map<String,String> data;
	public String result;
}
