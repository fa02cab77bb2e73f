package com.cytavo.official.adapters;

import android.content.Context;

import java.util.List;

/**
 * Drop-down list of suggestions for an input box (see {@link StringListAdapter}).
 */
public class SimpleListAdapter<T> extends StringListAdapter<T> {

    public SimpleListAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public SimpleListAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }
}
