/*
 * Backs an auto-complete drop-down whose entries may be person beans, labelled by their name, or
 * any other object, labelled by toString. The filter's performFiltering runs on a background
 * thread over a snapshot of source and returns the matching entries. publishResults then swaps
 * them into shown, and getCount, getItem and getView read only shown. setKeyword sets the text
 * that getView highlights in each label, separately from the filter's constraint.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of an auto-complete search box: school names or persons (shown by name). Typing
 * filters the list to the entries containing the text; the keyword is highlighted.
 */
public class PersonSelectAdapter extends BaseContextAdapter implements Filterable {

    /** Everything the screen handed over. */
    private List<?> source;

    /** What the drop-down shows now. */
    private List<?> shown;

    private String keyword;

    /**
     * Created on the first getFilter call and reused after that, so the drop-down keeps a single
     * filter instance.
     */
    private Filter filter;

    public PersonSelectAdapter(Context context, List<?> suggestions) {
        super(context);
        setSuggestions(suggestions);
    }

    public void setSuggestions(List<?> suggestions) {
        // A null list becomes an empty one so getCount never fails. The given list is kept by
        // reference and shown unfiltered until the next filter run.
        this.source = suggestions == null ? new ArrayList<Object>() : suggestions;
        this.shown = source;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A null entry gets an empty label, which matches only an empty constraint.
     */
    static String labelOf(Object item) {
        if (item instanceof ZhidaSearchPersonResponseBean.Person) {
            return ((ZhidaSearchPersonResponseBean.Person) item).name;
        }
        return item == null ? "" : item.toString();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_suggest, parent, false);
        }
        TextView wordView = ViewHolderFinder.findCachedView(convertView, R.id.tv_suggest_word);
        wordView.setText(SchoolSuggestAdapter.highlight(labelOf(shown.get(position)), keyword));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Object> matches = new ArrayList<Object>();
                    // A null constraint becomes empty, and every label contains the empty string,
                    // so clearing the box shows every entry. Otherwise the trimmed text is a
                    // case-sensitive substring match: "Li" matches "Li Ming" but not "li ming".
                    String text = constraint == null ? "" : constraint.toString().trim();
                    // Iterates a snapshot of source so the loop does not walk the screen's list
                    // directly while it runs off the UI thread.
                    for (Object item : new ArrayList<Object>(source)) {
                        if (labelOf(item).contains(text)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shown = (List<?>) results.values;
                    // With no matches the adapter is invalidated instead of changed, so the
                    // drop-down treats its data as gone rather than as an empty refresh.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // The label, not toString, is what the text box receives when an entry is
                    // picked, so a person fills in as their name.
                    return labelOf(resultValue);
                }
            };
        }
        return filter;
    }
}
