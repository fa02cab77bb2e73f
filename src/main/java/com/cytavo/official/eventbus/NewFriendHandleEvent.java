/*
 * Carries one Friend object; the constructor stores the given reference in a public field.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.bean.Friend;

public class NewFriendHandleEvent {
    public Friend friend;

    public NewFriendHandleEvent(Friend friend) {
        this.friend = friend;
    }
}
