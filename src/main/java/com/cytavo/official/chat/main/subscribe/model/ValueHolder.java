/*
 * Mutable box around one int that callers read and overwrite directly.
 */
package com.cytavo.official.chat.main.subscribe.model;

public class ValueHolder {

    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
