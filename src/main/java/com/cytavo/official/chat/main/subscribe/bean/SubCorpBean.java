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
	public Double reviewScore;
	public boolean hasFollow;
	public String jid;
	public int corpId;

	public int getCorpId() {
		return corpId;
	}
}
