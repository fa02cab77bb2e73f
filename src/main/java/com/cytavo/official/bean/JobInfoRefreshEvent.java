/*
 * Event object carrying one public jobid string.
 */
package com.cytavo.official.bean;

public class JobInfoRefreshEvent {
    public String jobid;
}
