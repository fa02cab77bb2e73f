/*
 * Response of two boolean flags, two int values and a list of shielded company names.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class PrivateGetBean extends BaseResponse {
	public boolean resumeBottom;
	public boolean shieldingCorpNameBottom;
	public int resumeValue;
	public int shieldingCompany;
	public List<String> shieldingCorpNames;
}
