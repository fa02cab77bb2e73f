/*
 * Mutable carrier of a list position, a type and an invitation status, all ints defaulting to 0.
 */
package com.cytavo.official.eventbus;

public class AcceptInviteEvent {
    public int position;
    public int type;
    public int invitation_status;
}
