/*
 * Event object with an index, a commentCount, a praise flag and a praiseCount.
 */
package com.cytavo.official.bean;

public class MianJinEventBus {
	public int index;
	public int commentCount;
	public boolean praise;
	public int praiseCount;
}
