/*
 * Carries a single filter id, which stays 0 until the sender sets it.
 */
package com.cytavo.official.eventbus;

public class ConditionChangedEvent {
    public int filterId;
}
