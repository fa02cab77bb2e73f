/*
 * Plain data holder with public fields for one company entry's display values; only corpId has a
 * getter.
 */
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
	public double reviewScore;
	public boolean hasFollow;
	public int corpId;

	public int getCorpId() {
		return corpId;
	}
}
