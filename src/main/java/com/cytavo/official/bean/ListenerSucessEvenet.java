/*
 * Event object carrying one integer uid.
 */
package com.cytavo.official.bean;

public class ListenerSucessEvenet {
    public int uid;
}
