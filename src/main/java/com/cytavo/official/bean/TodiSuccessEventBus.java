/*
 * Another single-field holder whose only content is an int position.
 */
package com.cytavo.official.bean;

public class TodiSuccessEventBus {
	public int position;
}
