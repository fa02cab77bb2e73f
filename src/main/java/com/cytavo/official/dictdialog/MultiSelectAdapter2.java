/*
 * Turns a list of DictItem into layout_mult_select_dict_item rows with a check flag for the
 * multi-select leaf level. A row is marked with blue text and a visible flag only when its count
 * is positive, whatever selectedPosition is. selectedPosition drives only the selected state and,
 * when a selected background is set, the row background. The setters work as in the other
 * dictionary adapters: setSelectedPosition and setItems redraw at once, and the others wait for
 * the next getView.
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

public class MultiSelectAdapter2 extends BaseAdapter {
	private List<DictItem> items;
	private Context context;
	private int normalBackground;
	private int selectedBackground;
	/**
	 * -1 matches no position, so no row is selected at first.
	 */
	private int selectedPosition = -1;
	private boolean showDivider = true;

	public MultiSelectAdapter2(Context context, List<DictItem> list) {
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
		// A null list yields zero rows, so getView is not called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and do not stay with items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_mult_select_dict_item, parent, false);
		}
		// layout
		LinearLayout layout = (LinearLayout) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_ly);
		// name
		TextView name = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_textview);
		// select
		ImageView selectView = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_select_flag);
		// divider
		TextView divider = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.dict_item_divider);

		// getView runs only when getCount was positive, so items is non-null here.
		DictItem dictItem = items.get(position);
		name.setText(dictItem.name);
		// count is the number of times this leaf is chosen, so a positive count shows the flag and
		// a zero hides it on recycled rows.
		if (dictItem.count > 0) {
			name.setTextColor(0xff588AF2);
			selectView.setVisibility(View.VISIBLE);
		} else {
			name.setTextColor(0xff333333);
			selectView.setVisibility(View.GONE);
		}
		// The selected state follows the last tapped row, even when that tap took the item off the
		// selection.
		convertView.setSelected(selectedPosition == position);
		name.setSelected(selectedPosition == position);
		// Zero means unset; white is stored as the fallback for later rows.
		if (normalBackground == 0) {
			normalBackground = R.color.white;
		}
		// With no selected background set, the layout's own background stays as inflated or as a
		// recycled row left it.
		if (selectedBackground != 0) {
			layout.setBackgroundResource(selectedPosition == position ? selectedBackground : normalBackground);
		}
		// INVISIBLE keeps the divider's space, so rows stay one height.
		divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
