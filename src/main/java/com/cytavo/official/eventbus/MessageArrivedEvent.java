/*
 * Carries an arrived MMessage together with an index, a size and a maximum message id, all given
 * to the constructor and publicly writable.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

public class MessageArrivedEvent {
    public MMessage msg;
    public int index;
    public int size;
    public int maxMessageId;

    public MessageArrivedEvent(MMessage msg, int index, int size, int maxMessageId) {
        this.msg = msg;
        this.index = index;
        this.size = size;
        this.maxMessageId = maxMessageId;
    }
}
