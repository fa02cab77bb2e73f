/*
 * Carries one flag saying whether the company is now followed, set by the constructor.
 */
package com.cytavo.official.eventbus;

public class CompanyFollowEvent {
    public boolean followed;

    public CompanyFollowEvent(boolean followed) {
        this.followed = followed;
    }
}
