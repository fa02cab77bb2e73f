/*
 * Mutable event payload with index and tabIndex positions plus comment, share and praise counters.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class DianPingDetailEventBus implements Serializable {
    public int commentCount;
    public int index;
    public int tabIndex;
    public int shareCount;
    public boolean praise;
    public int praiseCount;
}
