/*
 * Pairs an MMessage with an int delivery status, both passed to the constructor and publicly
 * writable.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

public class MessageDeliveredStatusEvent {
    public MMessage msg;
    public int status;

    public MessageDeliveredStatusEvent(MMessage msg, int status) {
        this.msg = msg;
        this.status = status;
    }
}
