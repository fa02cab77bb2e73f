/*
 * Carries a class name and several invitation arrays, each null until the sender fills it.
 */
package com.cytavo.official.eventbus;

public class InviteLoadNextSuccessEvent {
    public String classname;
    public String[] jids;
    public int[] invitationConsidered;
    public boolean[] invitationExpired;
    public int[] invitationIds;
    public int[] invitationIsSpecial;
    public int[] invitationStatus;
}
