/*
 * Carries one question id in a public int field, 0 by default.
 */
package com.cytavo.official.eventbus;

public class UnAnsweredSuccessEvent {
    public int questionId;
}
