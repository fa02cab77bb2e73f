/*
 * Carries one index behind a setter and getter; it reads 0 until set.
 */
package com.cytavo.official.eventbus;

public class SwipeChangeCurrentIndexEvent {
    private int currentIndex;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
