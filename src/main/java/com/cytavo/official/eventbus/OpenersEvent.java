/*
 * Carries one text value in a public field, null until assigned.
 */
package com.cytavo.official.eventbus;

public class OpenersEvent {
    public String content;
}
