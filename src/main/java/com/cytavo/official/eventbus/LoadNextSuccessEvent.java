/*
 * Carries a class name and an array of jid strings, both null by default.
 */
package com.cytavo.official.eventbus;

public class LoadNextSuccessEvent {
    public String classname;
    public String[] jids;
}
