/*
 * Holds four public int counters: job, campus, career talk and famous chance.
 */
package com.cytavo.official.bean;

public class SubscribeCountBean {
	public int jobCount;
	public int campusCount;
	public int careerTalkCount;
	public int famousChanceCount;
}
