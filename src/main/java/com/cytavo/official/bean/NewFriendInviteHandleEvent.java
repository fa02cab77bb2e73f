/*
 * Event object carrying the InviteFriend it concerns.
 */
package com.cytavo.official.bean;

public class NewFriendInviteHandleEvent {
	public InviteFriend friend;
}
