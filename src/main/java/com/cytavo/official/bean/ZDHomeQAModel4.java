/*
 * Holds only question text, the smallest of the ZDHomeQAModel shapes.
 */
package com.cytavo.official.bean;

public class ZDHomeQAModel4 {
	public String questionContent;
}
