/*
 * Renders one text row per dictionary entry, with a single highlighted row marked by blue text and
 * a visible marker view. The highlight comes only from `selectedIndex`, set through
 * `setSelectedIndex`, which redraws at once. Every row also gets the background resource from
 * `setBackgroundColor`, defaulting to white.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.chat.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {
    private List<DictItem> items;
    private int selectedIndex = -1;
    private Context context;
    /**
     * Despite its name, it holds a resource id that is passed to `setBackgroundResource`, not a
     * colour value; 0 means unset.
     */
    private int backgroundColor;
    private boolean dividerVisible = true;

    public TextListAdapter(Context context, List<DictItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setItems(List<DictItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dict_item1, parent,
                    false);

        }
        TextView textView = ViewHolderFinder.findCachedView(convertView, R.id.dict_item_textview);
        View viewSelectFlag = ViewHolderFinder.findCachedView(convertView, R.id.v_select);
        TextView textDivider = ViewHolderFinder
                .findCachedView(convertView, R.id.dict_item_divider);
        DictItem item = items.get(position);
        textView.setText(item.name);
        // The marker uses `INVISIBLE` rather than `GONE`, so text stays at the same offset whether
        // or not its row is highlighted.
        if (selectedIndex == position) {
            viewSelectFlag.setVisibility(View.VISIBLE);
            textView.setTextColor(0xFF588AF2);
        } else {
            viewSelectFlag.setVisibility(View.INVISIBLE);
            textView.setTextColor(0xFF333333);
        }
        convertView.setSelected(selectedIndex == position);
        textView.setSelected(selectedIndex == position);
        // The white default is written back to the field, so it sticks for later rows. Unlike the
        // other two adapters, a background is applied to every row, selected or not.
        if (backgroundColor == 0) {
            backgroundColor = R.color.white;
        }
        convertView.setBackgroundResource(backgroundColor);
        // `INVISIBLE` keeps the divider's space, so hiding it does not change row height.
        textDivider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

}
