/*
 * Serializable holder of one string field, invitedUids.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class InviteFriendAdvantageBean implements Serializable {
    public String invitedUids;
}
