/*
 * Response model holding one job's auto-filter settings. For each of degree, work experience and
 * city it carries a display text, an id, a checked flag and a hidden flag, alongside job
 * identifiers, salary and setting.
 */
package com.cytavo.official.chat.candidate.bean.response;

import com.cytavo.official.http.BaseResponse;

public class AutoFilterJobInfoResponseBean extends BaseResponse {
	public Data data;
	
	public class Data {
	    public boolean degreeIsCheck; // false：学历没有勾上、true：学历勾上
	    public String degree;         // 最低学历
	    public String degreeId;       //最低学历id 
	    public boolean degreeIsHidden; // 学历是否隐藏
	    public boolean workExperienceIsCheck; // 工作经验是否勾上
	    public String workExperience; //工作经验
	    /**
	     * Unlike degreeId, which is a String, this id is an int, so an absent value reads as 0
	     * rather than null.
	     */
	    public int workExperienceId;  //工作经验年限
	    public boolean workExperienceIsHidden; // 工作经验是否隐藏
	    public String city;              //期望工作城市
	    public int cityId;               //期望工作城市id
	    public String hrUid;
	    public String jobName;
	    public int jobSeq;
	    public int jobType;
	    public String salary;        //月薪
	    public int setting;
	    public boolean cityIsCheck;  //期望工作城市是否勾上
	    public boolean cityIsHidden; //期望工作城市是否隐藏
	    
	}
}
