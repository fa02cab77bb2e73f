/*
 * Serializable holder of one int apprsInvitId, zero unless assigned.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class AppraiseInviteBean implements Serializable {
    public int apprsInvitId;
}
