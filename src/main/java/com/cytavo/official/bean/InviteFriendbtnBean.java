/*
 * Serializable holder of a toUids string, expId, expType and a platform string.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class InviteFriendbtnBean implements Serializable {
    public String toUids;
    public int expId;
    public int expType;
    public String platform;
}
