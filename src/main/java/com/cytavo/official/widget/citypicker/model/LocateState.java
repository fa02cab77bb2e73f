/*
 * Integer codes for a location lookup that is running, succeeded or failed.
 */
package com.cytavo.official.widget.citypicker.model;

public class LocateState {
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
