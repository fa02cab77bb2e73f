/*
 * Adapter listing search-history keywords, each row with a delete icon. It keeps the caller's list
 * by reference, so a delete removes the entry from that same list, then tells the DeleteListener3
 * and refreshes the rows.
 */
package com.cytavo.official.chat.talentsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.cache.DeleteListener3;
import com.cytavo.official.chat.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<BaseSearchKeyword> keywords;
    private DeleteListener3 deleteListener;

    public SearchHistoryAdapter(Context context, List<BaseSearchKeyword> keywords, DeleteListener3 listener) {
        this.context = context;
        this.keywords = keywords;
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view, and
            // ViewHolderFinder.findCachedView supplies both child views for new and reused rows
            // alike.
            convertView = LayoutInflater.from(context).inflate(R.layout.djb_list_item_search_history, parent, false);
        }
        TextView nameView = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_name);
        ImageView deleteView = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_delete);

        nameView.setText(keywords.get(position).getKeyword());
        // A new listener is set on every bind, so a recycled row's icon uses the position that row
        // now shows.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read before removal so the listener gets the deleted object:
                // removing position 1 of [a, b, c] passes b and leaves [a, c], and
                // notifyDataSetChanged then rebinds the rows so their captured positions match
                // again.
                BaseSearchKeyword keyword = keywords.get(position);
                keywords.remove(position);
                if (deleteListener != null) {
                    deleteListener.onDelete(keyword);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
