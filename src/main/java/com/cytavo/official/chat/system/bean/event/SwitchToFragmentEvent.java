/*
 * Event object whose only payload is a fragment tag string, set once in the constructor.
 */
package com.cytavo.official.chat.system.bean.event;

public class SwitchToFragmentEvent {
    public String fragmentTag;

    public SwitchToFragmentEvent(String fragmentTag) {
        super();
        this.fragmentTag = fragmentTag;
    }
}
