/*
 * Event object carrying one date string.
 */
package com.cytavo.official.bean;

public class MyinterviewEventBus {
	public String date;
}
