/*
 * Carries one user id, which stays 0 until the sender sets it.
 */
package com.cytavo.official.eventbus;

public class DelFriendEvent {
    public int uid;
}
