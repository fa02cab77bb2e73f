/*
 * Turns a list of DictItem into layout_dict_item rows the same way as DictItemAdapter2, but
 * getView sets no row background, so selection shows only through text color and the selected
 * state of the row and its label. Setters store values for the next getView. setSelectedPosition
 * and setItems also redraw the list at once.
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

public class DictTextAdapter extends BaseAdapter {
	private List<DictItem> items;
	private Context context;
	private int normalBackground;
	private int selectedBackground;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private boolean showDivider = true;

	public DictTextAdapter(Context context, List<DictItem> list) {
		this.context = context;
		this.items = list;
	}

	public void setNormalBackground(int normalBackground) {
		this.normalBackground = normalBackground;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public void setSelectedBackground(int selectedBackground) {
		this.selectedBackground = selectedBackground;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void setItems(List<DictItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows rather than failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
		}
		// name
		TextView name = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_textview);
		// divider
		TextView divider = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_divider);

		// getView runs only when getCount was positive, so items is non-null here.
		DictItem dictItem = items.get(position);
		name.setText(dictItem.name);
		// Blue for the tapped row or for any item with a positive count, grey otherwise.
		if (dictItem.count > 0 || selectedPosition == position) {
			name.setTextColor(0xff588AF2);
		} else {
			name.setTextColor(0xff333333);
		}
		// Setting the selected state lets state-list colors or drawables in the layout follow the
		// tapped row.
		convertView.setSelected(selectedPosition == position);
		name.setSelected(selectedPosition == position);
		if (normalBackground == 0) {
			normalBackground = R.color.white;
		}
		// INVISIBLE keeps the divider's space, so rows keep one height whether or not dividers
		// show.
		divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
