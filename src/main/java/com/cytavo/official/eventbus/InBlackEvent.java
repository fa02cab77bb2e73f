/*
 * Carries a blacklist flag plus a contact record that starts non-null and empty, so its fields
 * default to null or 0.
 */
package com.cytavo.official.eventbus;

public class InBlackEvent {
    public boolean isInBlack;
    public FriendContent friendContent = new FriendContent();

    public static class FriendContent {
        public String avatar;
        public String corpName;
        public String positionName;
        public String name;
        public int uid;
        public int identity;
    }
}
