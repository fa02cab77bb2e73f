/*
 * ListView adapter that draws DictUnit rows from the layout_dict_item layout and highlights one
 * selected row. Callers swap the data with setUnits and move the highlight with
 * setSelectedPosition, and both trigger a redraw. The mode, divider and background setters take
 * effect on the next getView. Rows are reused through convertView and ViewHolderFinder's cached
 * lookups.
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

public class DictItemAdapter extends BaseAdapter {

    private Context       context;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int           selectedPosition = -1;
    private List<DictUnit> units;
    private boolean       showDivider      = true;
    private int normalBgRes;
    private int selectedBgRes;
    /**
     * Chooses the field shown as the row text: 0 is name, 1 province, 2 level and 3 type. Any
     * other value sets no text.
     */
    public int displayMode = 0;

    public DictItemAdapter(Context context, List<DictUnit> units) {
        this.context = context;
        this.units = units;
    }

    public void setUnits(List<DictUnit> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    public void setNormalBgRes(int res){normalBgRes = res;};
    public void setDividerVisible(boolean visible){showDivider = visible;};
    public void setDisplayMode(int mode){displayMode = mode;};
    public void setSelectedBgRes(int res){selectedBgRes = res;};

    @Override
    public int getCount() {
        if (units == null) {
            return 0;
        }

        return units.size();
    }

    @Override
    public Object getItem(int position) {
        if(units ==null){
            return null;
        }
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not DictUnit ids, so they shift when units are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_dict_item, parent, false);
        }

        LinearLayout li = (LinearLayout) ViewHolderFinder.findCachedView(
                convertView, R.id.dict_item_ly);
        TextView dict_item_textview = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.dict_item_textview);
        TextView desc = (TextView) ViewHolderFinder.findCachedView(convertView,
                R.id.dict_item_desc);
        TextView dict_item_divider = (TextView) ViewHolderFinder.findCachedView(convertView,
                R.id.dict_item_divider);
        // getView assumes units is non-null, which holds whenever getCount has reported any rows.
        DictUnit unit = units.get(position);
        switch(displayMode){
            case 0:
                dict_item_textview.setText(unit.name);
                break;
            case 1:
                dict_item_textview.setText(unit.province);
                break;
            case 2:
                dict_item_textview.setText(unit.level);
                break;
            case 3:
                dict_item_textview.setText(unit.type);
                break;
        }

        desc.setText(unit.desc);
        // Selection is set on both the row and its text so that state-based drawables on either
        // react. The text also switches between two fixed opaque ARGB colors.
        convertView.setSelected(this.selectedPosition == position);
        dict_item_textview.setSelected(this.selectedPosition == position);
        dict_item_textview
                .setTextColor(this.selectedPosition == position ? 0xFF588AF2
                        : 0xFF333333);

        // An unset normal background falls back to white. Backgrounds are applied only when a
        // selected background was set; otherwise the row keeps the background it already had.
        if(normalBgRes==0)
        {
            normalBgRes = R.color.white;
        }

        if(selectedBgRes!=0){
            li.setBackgroundResource(this.selectedPosition == position ? selectedBgRes : normalBgRes);
        }

        // INVISIBLE rather than GONE keeps the divider's space in the row layout.
        dict_item_divider.setVisibility(showDivider?View.VISIBLE :View.INVISIBLE);
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
