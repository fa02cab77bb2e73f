/*
 * Carries only an int position, like TouDiEventBusBean and its siblings.
 */
package com.cytavo.official.bean;

public class ToudiCancelEventBus {
	public int position;
}
