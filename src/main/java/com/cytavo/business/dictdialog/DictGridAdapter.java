/*
 * Shows a list of DictUnit as a three-column grid. Each cell shows the unit's name either in a
 * plain text view or, when its selectFlag is nonzero, in a striped "selected" layout. Selection is
 * stored in the units themselves, so selectAll and deselectAll change the caller's objects and
 * then redraw. Dividers are hidden on the last column and on the trailing partial row.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.chat.R;

import java.util.List;

public class DictGridAdapter extends BaseAdapter {

    private List<DictUnit> units;
    private Context context;
    private int columnCount;
    private int rowCount;

    private int selectedIndex = -1;

    private boolean selectable = true;

    public DictGridAdapter(Context context, List<DictUnit> units) {
        this.context = context;
        this.units = units;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Marks every unit with flag 1. The units are the caller's objects, so the change is visible
     * to whoever else holds the list.
     */
    public void selectAll() {
        for (int position = 0; position < units.size(); position++) {
            units.get(position).selectFlag = 1;
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int position = 0; position < units.size(); position++) {
            units.get(position).selectFlag = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list outright; a null list gives a grid of zero cells.
     */
    public void setUnits(List<DictUnit> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return units == null ? null : units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every visibility and background below must be set on both branches
        // to clear state left by an earlier position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_part_time_sub_class_dict_item, parent, false);
        }

        View rightDivider = ViewHolderFinder.findCachedView(convertView, R.id.view_right_divider);
        View bottomDivider = ViewHolderFinder.findCachedView(convertView, R.id.view_bottom_divider);

        TextView tvName = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_non_selected);
        LinearLayout llSelected = (LinearLayout) ViewHolderFinder.findCachedView(convertView, R.id.ll_selected);
        TextView tvSelected = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_selected);

        DictUnit unit = units.get(position);
        tvName.setText(unit.name);
        tvSelected.setText(unit.name);
        // Any nonzero flag counts as selected, not only 1.
        if (unit.selectFlag != 0) {
            llSelected.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);

            llSelected.setBackgroundResource(R.drawable.djb_bitmap_bg_pattern_stripe);
        } else {
            llSelected.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);

            // Clears the stripe a recycled, previously selected row may still carry.
            llSelected.setBackgroundDrawable(null);
        }

        // Position modulo 3 equal to 2 is the third column, for example position 5; INVISIBLE
        // keeps the divider's space so cell widths stay equal.
        if (position % 3 == 2) {
            rightDivider.setVisibility(View.INVISIBLE);
        } else {
            rightDivider.setVisibility(View.VISIBLE);
        }

        // Hides the bottom divider only in an incomplete last row. With 7 units, 7 - 7 % 3 = 6, so
        // only position 6 loses it. With 6 units the range is 6..5 and is empty, so a full last
        // row keeps its dividers.
        if (position >= (units.size() - units.size() % 3) && position <= units.size() - 1) {
            bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
