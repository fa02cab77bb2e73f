/*
 * Holder pairing an integer hostId with a scores string.
 */
package com.cytavo.official.bean;

public class PingfenBean {
	public int hostId;
	public String scores;
}
