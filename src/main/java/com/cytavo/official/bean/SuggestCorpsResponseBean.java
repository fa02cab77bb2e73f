/*
 * Outer type whose only member is an empty nested CorpCardInfo class.
 */
package com.cytavo.official.bean;

public class SuggestCorpsResponseBean {

	public static class CorpCardInfo {
	}
}
