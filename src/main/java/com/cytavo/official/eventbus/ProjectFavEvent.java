/*
 * Carries a single favourite flag, set by the constructor in a public field.
 */
package com.cytavo.official.eventbus;

public class ProjectFavEvent {
    public boolean isFav;

    public ProjectFavEvent(boolean isFav) {
        this.isFav = isFav;
    }
}
