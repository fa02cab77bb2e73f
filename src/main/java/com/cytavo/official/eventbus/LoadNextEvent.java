/*
 * Carries a class name string and an int type, unset until the sender fills them.
 */
package com.cytavo.official.eventbus;

public class LoadNextEvent {
    public String classname;
    public int type;
}
