/*
 * Binds DictUnit entries into grid cells from layout_grid_view_dict_item, showing only whether
 * each unit is selected and drawing cell dividers by column. Selection lives in each unit's
 * selectFlag, which selectAll and deselectAll overwrite across the whole list before redrawing.
 * Because the units are the caller's own objects, the caller sees those changes directly.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.chat.R;

import java.util.List;

public class GridDictAdapter extends BaseAdapter {
    private Context context;
    private List<DictUnit> items;
    private boolean showDivider = true;

    public GridDictAdapter(Context context, List<DictUnit> items) {
        this.context = context;
        this.items = items;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Every unit gets flag 1 whatever its earlier value, and unlike getCount this requires a
     * non-null list.
     */
    public void selectAll() {
        for (int i=0; i<items.size(); i++) {
            items.get(i).selectFlag = 1;
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i=0; i<items.size(); i++) {
            items.get(i).selectFlag = 0;
        }
        notifyDataSetChanged();
    }

    public void setItems(List<DictUnit> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_grid_view_dict_item, parent, false);
        }

        View leftDivider = ViewHolderFinder.findCachedView(rootView, R.id.view_left_divider);
        View rightDivider = ViewHolderFinder.findCachedView(rootView, R.id.view_right_divider);

        ImageView ivSelectFlag = ViewHolderFinder.findCachedView(rootView, R.id.iv_select_flag);
        DictUnit dictUnit = items.get(position);
        // Any nonzero flag counts as selected here, negative ones included. The other branch
        // clears the background so a recycled cell does not keep the stripe.
        if (dictUnit.selectFlag != 0) {
            ivSelectFlag.setVisibility(View.VISIBLE);
            ivSelectFlag.setBackgroundResource(R.drawable.djb_bitmap_bg_pattern_stripe);
        } else {
            ivSelectFlag.setVisibility(View.INVISIBLE);
            ivSelectFlag.setBackgroundDrawable(null);
        }

        // Cells are treated as three per row. For position 3, pos is 0 and both dividers show. For
        // 4 only the right divider shows, and for 5 neither does, so neighbouring cells share a
        // single line between them.
        int pos = position % 3;
        if (pos == 0) {
            leftDivider.setVisibility(View.VISIBLE);
        } else {
            leftDivider.setVisibility(View.GONE);
        }
        if (pos == 2) {
            rightDivider.setVisibility(View.GONE);
        } else {
            rightDivider.setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
