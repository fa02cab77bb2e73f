package com.cytavo.official.adapters;

import android.content.Context;

import java.util.List;

/**
 * A {@link BaseContextAdapter} over a list of rows: the count (none for a null list), the row at a
 * position, and the position as the id.
 */
public abstract class ListContextAdapter<T> extends BaseContextAdapter {

    protected List<T> items;

    public ListContextAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
