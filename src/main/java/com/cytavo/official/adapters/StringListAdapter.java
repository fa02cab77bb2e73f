package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drop-down list of suggestions (company names, addresses, dictionary items) for an input box.
 * The screen replaces the whole list with {@link #setItems(List)} / {@link #setData(List)}.
 */
public class StringListAdapter<T> extends ArrayAdapter<T> implements AdapterView.OnItemClickListener {

    /** The items are copied, so setItems may be handed the list given here. */
    public StringListAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects == null ? new ArrayList<T>() : new ArrayList<T>(objects));
    }

    public StringListAdapter(Context context, int resource, T[] objects) {
        this(context, resource, Arrays.asList(objects));
    }

    public StringListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setItems(List<T> items) {
        setNotifyOnChange(false);
        clear();
        if (items != null) {
            addAll(items);
        }
        setNotifyOnChange(true);
        // Once the drop-down has filtered, clear and addAll change only the list it filters from:
        // an empty filter shows the new items.
        getFilter().filter(null);
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    /** As the drop-down's click listener: the text field has already taken the clicked text. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
