/*
 * Pairs an int praiseOrNot flag with the qanswerId it applies to.
 */
package com.cytavo.official.bean;

public class ZdPraiseEvent {
	public int praiseOrNot;
	public int qanswerId;
}
