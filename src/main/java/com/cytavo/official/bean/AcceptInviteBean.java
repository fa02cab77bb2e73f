/*
 * Carries an invitation id and an int type, both zero unless assigned.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class AcceptInviteBean implements Serializable {
    public int invitationId;
    public int type;
}
