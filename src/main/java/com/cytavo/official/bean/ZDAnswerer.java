package com.cytavo.official.bean;

public class ZDAnswerer {
	public int uid;
	public int hasFollowed;
	public int beFollowUserCount;
	// Shown in the answerer rows (as ZhidaSearchPersonResponseBean.Person carries them).
	public String avatar;
	public String name;
	public String userTitle;
	public int answerCount;
	public int praiseCount;
	public int vip;
}
