/*
 * Callback with no arguments, fired once an action has completed.
 */
package com.cytavo.official.util;

public interface ActionCallback {

    void onComplete();

}
