/*
 * Plain holder of three int codes; unlike the request beans it extends nothing.
 */
package com.cytavo.official.bean;

public class RefuseInviteBean {
	public int reason;
	public int type;
	public int invitationId;
}
