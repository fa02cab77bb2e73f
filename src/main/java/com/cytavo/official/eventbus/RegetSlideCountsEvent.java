/*
 * Carries one integer type code in a public field, 0 unless assigned.
 */
package com.cytavo.official.eventbus;

public class RegetSlideCountsEvent {
    public int countsType;
}
