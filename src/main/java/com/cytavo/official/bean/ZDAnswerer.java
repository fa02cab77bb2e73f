package com.cytavo.official.bean;

public class ZDAnswerer {
	public int uid;
	public int hasFollowed;
	public int beFollowUserCount;
}
