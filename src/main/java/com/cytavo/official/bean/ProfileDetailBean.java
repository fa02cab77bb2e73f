/*
 * Response with education and work entries, both WorkAndEdu lists, plus a list of skill tags.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class ProfileDetailBean extends BaseResponse {
	public List<WorkAndEdu> eduExperience;
	public List<WorkAndEdu> workExperience;
	public List<SkillTagBean> tags;
}
