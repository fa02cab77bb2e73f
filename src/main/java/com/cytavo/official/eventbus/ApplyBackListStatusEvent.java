/*
 * Mutable carrier of a clicked id, a status and a long time value, all zero by default.
 */
package com.cytavo.official.eventbus;

public class ApplyBackListStatusEvent {
    public int clickId;
    public int status;
    public long time;
}
