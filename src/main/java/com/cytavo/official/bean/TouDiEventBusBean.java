/*
 * Holds just one int position, like the other position-only beans here.
 */
package com.cytavo.official.bean;

public class TouDiEventBusBean {
	public int position;
}
