/*
 * Same shape as ToDiCancelBusBean: a single public int position field.
 */
package com.cytavo.official.bean;

public class TodiRecommandBusBean {
	public int position;
}
