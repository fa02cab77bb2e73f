/*
 * Carries a filter type, meant to be one of the two constants, plus a type code.
 */
package com.cytavo.official.eventbus;

public class FilterSwipedEvent {
    public static final int FILTER_TYPE_CHANCE = 1;
    public static final int FILTER_TYPE_DASHAN = 2;
    public int filterType;
    public int typeCode;
}
