/*
 * Binds a list of DictUnit entries into ListView rows inflated from layout_dict_item, reusing
 * convertView and looking child views up through ViewHolderFinder's cache. The caller owns the
 * list and the selection. setItems and setSelectedPosition replace that state and redraw at once,
 * while setNormalBgColor, setSelectedBgRes and setShowDivider only take effect on the next bind.
 * SecondaryDictDialog uses this adapter for its primary column, where a unit's selectFlag counts
 * its picked children, so a parent with one or more picks stays highlighted.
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

/**
 * Primary-list row adapter. Text turns blue when a unit has a positive flag or sits at
 * selectedPosition, and that position also gets the selected background (gray by default).
 */
public class DictItemAdapter2 extends BaseAdapter {
    private Context context;
    private List<DictUnit> items;
    private boolean showDivider = true;

    public DictItemAdapter2(Context context, List<DictUnit> items) {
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
     * Any int is accepted, and -1 or a position outside the list simply matches no row.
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
        // A null list reports zero rows, so getView, which indexes items directly, is never
        // reached for it.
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

    /**
     * -1 matches no row index, so no row starts selected.
     */
    private int selectedPosition = -1;

    /**
     * Both fields hold resource ids, and 0 means unset, which getView replaces with a default.
     */
    private int normalBgColor;
    private int selectedBgRes;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;

        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
        }

        LinearLayout dictItem = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_ly);
        TextView textView = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_textview);
        TextView divider = ViewHolderFinder.findCachedView(rootView, R.id.dict_item_divider);

        DictUnit dictUnit = items.get(position);
        textView.setText(dictUnit.name);
        if (dictUnit.selectFlag > 0 || selectedPosition == position) {
            textView.setTextColor(0xFF588AF2);
        } else {
            textView.setTextColor(0xFF333333);
        }

        rootView.setSelected(selectedPosition == position);
        textView.setSelected(selectedPosition == position);
        // The white default is written back into the field, so after the first bind it no longer
        // reads as unset.
        if (normalBgColor == 0) {
            normalBgColor=R.color.white;
        }

        // The background is reset on every bind, to the selected or normal background, so a recycled
        // row never keeps the selected background from an earlier position.
        dictItem.setBackgroundResource(selectedPosition == position
                ? (selectedBgRes != 0 ? selectedBgRes : R.color.dictdialog_bg_gray) : normalBgColor);
        // INVISIBLE rather than GONE keeps the divider's space, so the row height is the same
        // either way.
        divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);

        return rootView;
    }
}
