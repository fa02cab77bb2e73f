/*
 * Turns a list of DictItem into layout_dict_item rows for a ListView, highlighting the tapped row
 * and any item whose count is positive. The background and divider setters only store values that
 * the next getView reads. setSelectedPosition and setItems also call notifyDataSetChanged, so the
 * list redraws at once. getView reuses convertView and fetches child views through
 * ViewHolderFinder's per-view cache.
 */
package com.cytavo.official.dictdialog;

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

public class DictItemAdapter2 extends BaseAdapter {
	private List<DictItem> items;
	private Context context;
	private int normalBackground;
	private int selectedBackground;
	/**
	 * -1 matches no position, so no row starts out selected.
	 */
	private int selectedPosition = -1;
	private boolean showDivider = true;

	public DictItemAdapter2(Context context, List<DictItem> list) {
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
		// A null list counts as empty, so the ListView asks for no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
		}
		// layout
		LinearLayout layout = (LinearLayout) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_ly);
		// name
		TextView name = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_textview);
		// divider
		TextView divider = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_divider);

		DictItem dictItem = items.get(position);
		name.setText(dictItem.name);
		// Blue marks either the tapped row or an item with selections counted under it; for
		// example, count 2 at an untapped row is still blue.
		if (dictItem.count > 0 || selectedPosition == position) {
			name.setTextColor(0xff588AF2);
		} else {
			name.setTextColor(0xff333333);
		}
		convertView.setSelected(selectedPosition == position);
		name.setSelected(selectedPosition == position);
		// Zero means no resource was set, so it falls back to white and stores that, and later
		// rows skip this check.
		if (normalBackground == 0) {
			normalBackground = R.color.white;
		}
		// The tapped row gets the selected background (gray by default) and the others the normal
		// one.
		layout.setBackgroundResource(selectedPosition == position
				? (selectedBackground != 0 ? selectedBackground : R.color.dictdialog_bg_gray) : normalBackground);
		// INVISIBLE rather than GONE keeps the divider's space, so row height is the same either
		// way.
		divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
