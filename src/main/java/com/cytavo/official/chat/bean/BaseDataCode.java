/*
 * Inner payload: a message and a result code separate from the reply's own code.
 */
package com.cytavo.official.chat.bean;

public class BaseDataCode {
	public String msg;
	public int resultCode;
}
