/*
 * Event payload holding one int mission code; it has no behavior of its own.
 */
package com.cytavo.official.chat.point.bean.event;

public class DailyMissionEvent {
    public int missionCode;
}
