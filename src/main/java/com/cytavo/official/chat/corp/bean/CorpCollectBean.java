package com.cytavo.official.chat.corp.bean;

public class CorpCollectBean {
	public String corpLogo;
	public String corpName;
	public String cityName;
	public String industryName;
	public String qualityName;
	public int jobCnt;
	public String jobName;
	public String salary;
	public int reviewScore;
	public boolean hasFollow;
	public long corpId;

	public long getCorpId() {
		return corpId;
	}
}
