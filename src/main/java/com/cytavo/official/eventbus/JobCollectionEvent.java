/*
 * Pairs the jid string with a favourite flag, both set by the constructor.
 */
package com.cytavo.official.eventbus;

public class JobCollectionEvent {
    public String jid;
    public boolean isFav;

    public JobCollectionEvent(String jid, boolean isFav) {
        this.jid = jid;
        this.isFav = isFav;
    }
}
