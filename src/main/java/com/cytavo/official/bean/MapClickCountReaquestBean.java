/*
 * Plain holder for one from string; unlike the request beans around it, it does not extend
 * BaseRequest.
 */
package com.cytavo.official.bean;

public class MapClickCountReaquestBean {
	public String from;
}
