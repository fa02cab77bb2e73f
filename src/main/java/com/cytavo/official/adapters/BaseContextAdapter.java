package com.cytavo.official.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters that keep the screen's Context.
 */
public abstract class BaseContextAdapter extends BaseAdapter {

    protected Context mContext;

    public BaseContextAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
