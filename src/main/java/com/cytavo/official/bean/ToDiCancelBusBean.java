/*
 * Holds only an int position; nothing else travels with the object.
 */
package com.cytavo.official.bean;

public class ToDiCancelBusBean {
	public int position;
}
