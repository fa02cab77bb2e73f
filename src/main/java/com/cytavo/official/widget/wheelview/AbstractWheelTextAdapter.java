package com.cytavo.official.widget.wheelview;

import android.content.Context;

/**
 * Gives a WheelView the number of its items and the text of each. The row layout and text view
 * ids name how a row looks in the layouts; the wheel draws each row's text itself.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    protected final int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
