package com.cytavo.official.chat.position.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for auto-complete lists. It always uses the item_auto_text layout and its text_name
 * TextView, whatever ids the constructors receive. Its filter does not narrow anything: a
 * non-empty constraint yields every original item, and an empty one yields the suggestion strings.
 */
public class PositionArrayAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener, Filterable {

    /**
     * Called with no arguments whenever any row is clicked; the clicked position is not passed on.
     */
    public interface ItemClickListener {
        void onItemChosen();
    }
    private int dropDownResource;
    private int itemResource;
    private Context context;
    private int fieldId = 0;// The id of the TextView within the item layout
    /**
     * Shown by the filter when the constraint is empty. Every constructor sets it before the
     * filter can copy it.
     */
    ArrayList<String> suggestions;

    private List<T> items;// The objects to represent in the ListView.
    private ArrayList<T> originalValues;// Unfiltered copy of the objects, created by the filter.

    private boolean notifyOnChange = true;// Indicates whether list changes
    // call notifyDataSetChanged() automatically.

    private LayoutInflater inflater;
    private ItemFilter filter;
    private final Object lock = new Object();

    private ItemClickListener itemClickListener;

    /**
     * Constructor. The adapter always uses its own item layout, so the
     * resource argument is not used.
     *
     * @param context The current context.
     */
    public PositionArrayAdapter(Context context, int resource) {
        suggestions = new ArrayList<String>();
        init(context, resource, 0, new ArrayList<T>());
    }

    /**
     * Constructor. The adapter always uses its own item layout and TextView,
     * so the resource arguments are not used.
     *
     * @param context The current context.
     */
    public PositionArrayAdapter(Context context, int resource, int textViewResourceId) {
        suggestions = new ArrayList<String>();
        init(context, resource, textViewResourceId, new ArrayList<T>());
    }

    /**
     * Constructor. The adapter always uses its own item layout and TextView,
     * so the resource arguments are not used.
     *
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    public PositionArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        suggestions = new ArrayList<String>();
        init(context, resource, textViewResourceId, objects);
    }

    /**
     * Constructor. The adapter always uses its own item layout and TextView,
     * so the resource arguments are not used.
     *
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    public PositionArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        suggestions = new ArrayList<String>();
        // Arrays.asList gives a fixed-size list, so add, insert, remove and clear throw
        // UnsupportedOperationException until a filter pass has made originalValues.
        init(context, resource, textViewResourceId, Arrays.asList(objects));
    }

    /**
     * Constructor. The adapter always uses its own item layout, so the
     * resource argument is not used.
     *
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    public PositionArrayAdapter(Context context, int resource, List<T> objects) {
        suggestions = new ArrayList<String>();
        init(context, resource, 0, objects);
    }

    /**
     * Constructor. The adapter always uses its own item layout, so the
     * resource argument is not used.
     *
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    public PositionArrayAdapter(Context context, int resource, T[] objects) {
        suggestions = new ArrayList<String>();
        // Fixed-size list here too, as in the array constructor above.
        init(context, resource, 0, Arrays.asList(objects));
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param object The object to add at the end of the array.
     */
    public void add(T object) {
        // After the first filter pass, changes go to originalValues, not items. The visible list
        // changes only on the next filter pass, even though a notify is sent now.
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.add(object);
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        } else {
            synchronized (lock) {
                if (originalValues != null) {
                    originalValues.add(object);
                } else {
                    items.add(object);
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert.
     * @param index The index at which the object is inserted.
     */
    public void insert(T object, int index) {
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.add(index, object);
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        } else {
            items.add(index, object);
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.remove(object);
            }
        } else {
            items.remove(object);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.clear();
            }
        } else {
            items.clear();
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained
     * in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        // Sorts only the visible items. The next filter pass rebuilds them from originalValues in
        // their original order.
        Collections.sort(items, comparator);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        // Resetting the flag here means setNotifyOnChange(false) lasts only until the next notify.
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add},
     * {@link #insert}, {@link #remove}, {@link #clear}) automatically call
     * {@link #notifyDataSetChanged}. If set to false, caller must
     * manually call notifyDataSetChanged() to have the changes
     * reflected in the attached view.
     *
     * The default is true, and calling notifyDataSetChanged()
     * resets the flag to true.
     *
     * @param notifyOnChange if true, modifications to the list will
     * automatically call {@link
     * #notifyDataSetChanged}
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * Initializes the adapter attributes. The item layout and TextView id are
     * fixed; resource and textViewResourceId are not used.
     *
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    private void init(Context context, int resource, int textViewResourceId, List<T> objects) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dropDownResource = this.itemResource = R.layout.item_auto_text;
        this.items = objects;
        this.fieldId = R.id.text_name;
    }

    /**
     * Replaces the visible list without notifying and without touching originalValues. Once the
     * filter has run, later filter passes still use the older snapshot.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * A null argument keeps the current suggestions. The list is stored by reference, and the
     * filter copies it under the lock.
     */
    public void setSuggestions(ArrayList<String> suggestions) {
        if (suggestions != null) {
            this.suggestions = suggestions;
        }
    }

    /**
     * Returns the context associated with this array adapter. The context is used
     * to create views from the resource passed to the constructor.
     * @return The Context associated with this adapter.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // Throws if a null list was given to a constructor or to setItems.
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position of the specified item in the array.
     */
    public int getPosition(T item) {
        return items.indexOf(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, itemResource);
    }

    /**
     * A missing text_name view leads to a NullPointerException at setText. A non-TextView there is
     * rethrown as IllegalStateException. Items that are not CharSequence are shown with
     * toString(), so a null item throws.
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (fieldId == 0) {
                //  If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                //  Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(fieldId);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }



        return view;
    }

    /**
     * <p>Sets the layout resource to create the drop down views.</p>
     *
     * @param resource the layout resource defining the drop down views
     * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    public void setDropDownViewResource(int resource) {
        this.dropDownResource = resource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownResource);
    }

    /**
     * Creates a new adapter from external resources. The content of the array
     * is obtained through
     * {@link android.content.res.Resources#getTextArray(int)}.
     *
     * @param context The application's environment.
     * @param textArrayResId The identifier of the array to use as the data source.
     * @param textViewResId Passed on as the layout resource, which the adapter does not use.
     *
     * @return A PositionArrayAdapter<CharSequence>.
     */
    public static PositionArrayAdapter<CharSequence> createFromResource(Context context, int textArrayResId, int textViewResId) {
        CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
        return new PositionArrayAdapter<CharSequence>(context, textViewResId, strings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter() {
        // Created on first request and reused for the adapter's lifetime.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    /**
     * <p>For a non-empty constraint every original item is kept; for an empty
     * constraint the suggestions are shown instead.</p>
     */
    private class ItemFilter extends Filter {
        /**
         * The first pass snapshots items into originalValues, and later edits go to that snapshot.
         * An empty or null prefix yields a copy of the suggestions. Any other prefix yields a copy
         * of all originals, with no matching.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (originalValues == null) {
                synchronized (lock) {
                    originalValues = new ArrayList<T>(items);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<String> list = new ArrayList<String>(suggestions);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                synchronized (lock) {
                    ArrayList<T> values = originalValues;
                    int count = values.size();

                    ArrayList<T> newValues = new ArrayList<T>(count);

                    for (int i = 0; i < count; i++) {
                        T value = values.get(i);
                        newValues.add(value);
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
            }

            return results;
        }

        /**
         * Always installs a freshly built ArrayList, so items become growable after the first
         * pass. A zero count invalidates the list instead of notifying a change.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Update the list of items
            items = (List<T>) results.values;

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    /* (non-Javadoc) 点击autosuggest时调用
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only forwards the click event; the clicked item is not passed to the listener.
        if (itemClickListener != null) {
            itemClickListener.onItemChosen();
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
