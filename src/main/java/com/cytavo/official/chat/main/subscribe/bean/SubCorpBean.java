package com.cytavo.official.chat.main.subscribe.bean;

public class SubCorpBean {
	public String corpLogo;
	public String corpName;
	public int jobCnt;
	public String cityName;
	public String industryName;
	public String qualityName;
	public String jobName;
	public String salary;
	public int reviewScore;
	public boolean hasFollow;
	public String jid;
	public long corpId;

	public long getCorpId() {
		return corpId;
	}
}
