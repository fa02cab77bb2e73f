package com.cytavo.official.chat.dialog.common;

/**
 * Both callbacks default to no-ops, so subclasses override only the side they handle.
 */
public abstract class DialogClickListener {
    public void onLeftClick() {
        // do nothing.
    }

    public void onRightClick() {
        // do nothing.
    }

}
