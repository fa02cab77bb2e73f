/*
 * Offers autocomplete suggestions from a list of strings, matching the typed text against the
 * start of each string or of any space-separated word in it. Callers fill the public items list;
 * MailFilter builds a matching sublist in performFiltering, and publishResults swaps it into
 * filteredItems, which getCount, getItem and getView read. Until a filter runs, filteredItems is
 * empty and no suggestions are shown.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;

import java.util.ArrayList;
import java.util.Locale;

public class MailAutoCompleteAdapter2 extends BaseAdapter implements Filterable {
    /**
     * Guards the copy of items made when the constraint is empty.
     */
    private final Object lock = new Object();
    private final String tag = "MailAutoCompleteAdapter";

    public ArrayList<String> items;// 所有选项
    public ArrayList<String> filteredItems;// 过滤后的选项

    private Context context;
    private MailFilter filter;

    public MailAutoCompleteAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<String>();
        filteredItems = new ArrayList<String>();
    }

    public int getCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    public Object getItem(int arg0) {
        return filteredItems == null ? null : filteredItems.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup viewgroup) {
        // Position -1 returns the given view untouched.
        if (position == -1) {
            return convertView;
        }

        View localView = convertView;
        if (localView == null) {
            localView = LayoutInflater.from(this.context).inflate(R.layout.item_auto_text, null);
        }

        TextView localTextView;
        // Any error while finding or filling the text view is written to the crash log, and the
        // row is returned as it is.
        try {
            localTextView = (TextView) localView.findViewById(R.id.text_name);
            String str = this.filteredItems.get(position);
            localTextView.setText(str);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }

        return localView;
    }

    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new MailFilter();
        }
        return this.filter;
    }

    private class MailFilter extends Filter {
        protected void publishResults(CharSequence paramCharSequence, FilterResults paramFilterResults) {
            // Runs after filtering and replaces the old list outright instead of merging into it.
            MailAutoCompleteAdapter2.this.filteredItems = (ArrayList) paramFilterResults.values;

            // With no matches the data set is marked invalid rather than changed; otherwise the
            // rows are redrawn.
            if (paramFilterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults localFilterResults = new FilterResults();
            // A null or empty constraint matches every item, copied so later changes to items do
            // not alter these results.
            if (constraint == null || constraint.length() == 0) {
                synchronized (MailAutoCompleteAdapter2.this.lock) {
                    ArrayList localArrayList = new ArrayList(items);
                    localFilterResults.values = localArrayList;
                    localFilterResults.count = localArrayList.size();
                }
            } else {
                // Matching ignores case, lowering both sides under the default locale.
                String str = constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList localArrayList1 = items;
                int i = localArrayList1.size();
                ArrayList localArrayList2 = new ArrayList(i);
                for (int j = 0; j < i; j++) {
                    String item = (String) localArrayList1.get(j);
                    String lowerItem = item.toString().toLowerCase(Locale.getDefault());
                    // Example: for "sm", "john smith" fails the whole-string test, is split into
                    // "john" and "smith", and matches on "smith"; "mary" matches neither and is
                    // left out. The break keeps an item from being added more than once.
                    if (!lowerItem.startsWith(str)) {
                        String[] ignoreCaseItems = lowerItem.split(" ");
                        int k = ignoreCaseItems.length;
                        int m = 0;
                        while (m < k) {
                            if (ignoreCaseItems[m].startsWith(str)) {
                                localArrayList2.add(item);
                                break;
                            }
                            m++;
                        }
                    } else {
                        localArrayList2.add(item);
                    }
                }
                localFilterResults.values = localArrayList2;
                localFilterResults.count = localArrayList2.size();
            }
            return localFilterResults;
        }
    }
}
