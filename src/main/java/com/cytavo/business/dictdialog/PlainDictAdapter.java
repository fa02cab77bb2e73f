/*
 * Binds DictUnit entries into plain text rows from layout_dict_item, reusing convertView and
 * cached child lookups. The text turns blue when a unit's selectFlag is positive or its row sits
 * at selectedPosition, which the caller sets and which redraws the list at once. No background or
 * icon is touched, so the layout's own styling shows through.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.chat.R;

import java.util.List;

public class PlainDictAdapter extends BaseAdapter {
    private Context context;
    private List<DictUnit> items;
    private boolean showDivider = true;

    public PlainDictAdapter(Context context, List<DictUnit> items) {
        this.context = context;
        this.items = items;
    }

    public void setNormalBgColor(int normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setSelectedBgRes(int selectedBgRes) {
        this.selectedBgRes = selectedBgRes;
    }

    /**
     * Any int is accepted, and -1 matches no row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setItems(List<DictUnit> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list the adapter reports no rows, so getView is never asked to index into
        // it.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int selectedPosition = -1;
    private int normalBgColor;
    private int selectedBgRes;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;

        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
        }

        TextView textView = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_textview);
        TextView divider = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_divider);

        DictUnit dictUnit = items.get(position);
        textView.setText(dictUnit.name);
        if (dictUnit.selectFlag > 0 || selectedPosition == position) {
            textView.setTextColor(0xFF588AF2);
        } else {
            textView.setTextColor(0xFF333333);
        }

        // Calling setSelected on both views lets state-dependent drawables in the layout react to
        // the chosen row.
        rootView.setSelected(selectedPosition == position);
        textView.setSelected(selectedPosition == position);
        if (normalBgColor == 0) {
            normalBgColor= R.color.white;
        }

        // INVISIBLE keeps the divider's space, so rows have the same height with or without it.
        divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);

        return rootView;
    }
}
