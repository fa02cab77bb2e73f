/*
 * Binds DictUnit entries into rows from layout_mult_select_dict_item for lists where several units
 * can be picked. A unit's selectFlag alone decides the blue text and the visible tick icon.
 * selectedPosition, set by the caller's click handler, only drives the views' selected state and,
 * when a selected background was supplied, the row background. Colour and divider setters take
 * effect on the next bind, while setItems and setSelectedPosition redraw at once.
 */
package com.cytavo.business.dictdialog;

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

public class MultiSelectDictAdapter extends BaseAdapter {
    private Context context;
    private List<DictUnit> items;
    private boolean showDivider = true;

    public MultiSelectDictAdapter(Context context, List<DictUnit> items) {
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
     * -1, or any position outside the list, leaves every row unselected.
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
        // A null list yields zero rows, so getView never indexes into it.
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
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_mult_select_dict_item, parent, false);
        }

        LinearLayout dictItem = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_ly);
        TextView textView = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_textview);
        ImageView ivSelectFlag = ViewHolderFinder.findCachedView(rootView, R.id.iv_select_flag);
        TextView divider = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_divider);

        DictUnit dictUnit = items.get(position);
        textView.setText(dictUnit.name);
        // Unlike DictItemAdapter2, the tapped position does not turn the text blue; only a
        // positive flag does. So deselecting a row reverts its colour even though it was the last
        // one tapped.
        if (dictUnit.selectFlag > 0) {
            textView.setTextColor(0xFF588AF2);
            ivSelectFlag.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(0xFF333333);
            // GONE lets the text take the icon's space when the unit is not chosen.
            ivSelectFlag.setVisibility(View.GONE);
        }

        rootView.setSelected(selectedPosition == position);
        textView.setSelected(selectedPosition == position);
        if (normalBgColor == 0) {
            normalBgColor= R.color.white;
        }
        // Backgrounds are only set once setSelectedBgRes has supplied a non-zero id; otherwise the
        // layout's own background is left as it is.
        if (selectedBgRes != 0) {
            dictItem.setBackgroundResource(selectedPosition == position ? selectedBgRes : normalBgColor);
        }

        divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);

        return rootView;
    }
}
