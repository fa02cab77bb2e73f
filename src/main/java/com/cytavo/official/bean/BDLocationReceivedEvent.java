/*
 * Holds the BDLocation passed to its constructor, stored as that same reference.
 */
package com.cytavo.official.bean;

import com.baidu.location.BDLocation;

public class BDLocationReceivedEvent {
    public BDLocation location;

    public BDLocationReceivedEvent(BDLocation location) {
        this.location = location;
    }
}
