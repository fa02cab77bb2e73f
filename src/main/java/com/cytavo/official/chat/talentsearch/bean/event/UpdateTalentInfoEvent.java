/*
 * Carries changed interest and contact details for the talent with this uid.
 */
package com.cytavo.official.chat.talentsearch.bean.event;

public class UpdateTalentInfoEvent
{
	public int uid;
	public Boolean isInterested;
	public String phoneNum;
	public String email;
}
