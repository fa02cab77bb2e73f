/*
 * Pairs the jid string with an applied flag, both set by the constructor.
 */
package com.cytavo.official.eventbus;

public class JobApplyEvent {
    public String jid;
    public boolean hasApplied;

    public JobApplyEvent(String jid, boolean hasApplied) {
        this.jid = jid;
        this.hasApplied = hasApplied;
    }
}
