/*
 * Mutable event with only the default constructor; every field stays null until the poster sets
 * it.
 */
package com.cytavo.official.chat.candidate.bean.event;

public class UpdateCandidateInfoEvent {
	public String email;
	public String phoneNum;
	public Integer isInterested;
	public String encryptedId;
	public Class<?> posterClass;
}
