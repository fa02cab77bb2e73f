package com.cytavo.official.chat.point.bean.event;

/**
 * Event payload holding one int mission code; it has no behavior of its own.
 */
public class RookieMissionEvent {
    public int missionCode;
}
