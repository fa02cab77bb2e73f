/*
 * Renders rows for a list of dictionary entries in which several rows can be picked at once. Each
 * row's look comes from the entry itself: `enabled` and `count` decide the text colour and whether
 * the check icon shows. `selectedIndex` adds the pressed or selected state and, when a selected
 * background is set, swaps the row background. The owner edits the entries and calls `setItems` or
 * `notifyDataSetChanged` to redraw.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.chat.R;

import java.util.List;

public class MultiSelectAdapter extends BaseAdapter {

    private List<DictItem> items;
    /**
     * -1 means no row gets the selected state or the selected background.
     */
    private int selectedIndex = -1;
    private Context context;
    private boolean dividerVisible = true;
    private int normalBackground;
    /**
     * Both backgrounds are resource ids, and 0 means not set. `normalBackground` falls back to
     * white the first time `getView` runs.
     */
    private int selectedBackground;

    public MultiSelectAdapter(Context context, List<DictItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setNormalBackground(int resId) {
        normalBackground = resId;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public void setSelectedBackground(int resId) {
        selectedBackground = resId;
    }

    /**
     * Redraws at once, so the new row's state and background show without a separate notify.
     */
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_mult_select_dict_item, parent, false);

        }
        LinearLayout itemLayout = ViewHolderFinder.findCachedView(convertView, R.id.dict_item_ly);
        TextView textView = ViewHolderFinder.findCachedView(convertView, R.id.dict_item_textview);
        ImageView ivSelect = ViewHolderFinder.findCachedView(convertView, R.id.iv_select_flag);
        TextView textDivider = ViewHolderFinder
                .findCachedView(convertView, R.id.dict_item_divider);
        // Assumes `items` is non-null here, since `getCount` returns 0 for a null list and no row
        // is then requested.
        DictItem item = items.get(position);
        textView.setText(item.name);
        // A disabled entry is always grey with no icon, whatever its count. An enabled one turns
        // blue with the icon once its count is above 0 (for example 1 after a pick) and dark again
        // at 0.
        if (item.enabled) {
            if (item.count > 0) {
                textView.setTextColor(0xFF588AF2);
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(0xFF333333);
                ivSelect.setVisibility(View.GONE);
            }
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.gray_comment));
            ivSelect.setVisibility(View.GONE);

        }
        convertView.setSelected(selectedIndex == position);
        textView.setSelected(selectedIndex == position);
        // The default is stored back into the field, so later rows and later calls keep white
        // unless `setNormalBackground` set something else first.
        if (normalBackground == 0) {
            normalBackground = R.color.white;
        }
        // Backgrounds are only touched when a selected background was given; otherwise the row
        // keeps whatever the layout defines, and `normalBackground` is never applied.
        if (selectedBackground != 0) {
            itemLayout
                    .setBackgroundResource(selectedIndex == position ? selectedBackground
                            : normalBackground);
        }

        // `INVISIBLE` rather than `GONE` keeps the divider's space, so row heights stay the same
        // either way.
        textDivider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

}
