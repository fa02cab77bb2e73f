package com.cytavo.official.dialogs;

import android.content.Context;

/** A list of choices with a title; a tap reports the item's index (see ActionSheetDialog). */
public class ListItemDialog extends ActionSheetDialog {

    protected ListItemDialog(Context context) {
        super(context);
    }

    public static class Builder extends ActionSheetDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected ListItemDialog newDialog() {
            return new ListItemDialog(context);
        }

        @Override
        public ListItemDialog create() {
            return (ListItemDialog) super.create();
        }
    }
}
