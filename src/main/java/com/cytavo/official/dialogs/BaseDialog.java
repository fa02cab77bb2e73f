package com.cytavo.official.dialogs;

import android.content.Context;

/**
 * Base of the dialogs in this package: the same lifecycle guard as
 * {@link com.cytavo.official.chat.dialog.BaseDialog}, plus the mContext field the subclasses read
 * and a hook that sets the window's size and place right before each show.
 */
public abstract class BaseDialog extends com.cytavo.official.chat.dialog.BaseDialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /** Subclasses set their window's attributes here; it runs before every show. */
    protected void setWindowProperty() {
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            setWindowProperty();
        }
        super.show();
    }
}
