/*
 * Backs a list in which only one row is marked. The row at selectedPosition gets a visible select
 * icon and blue text, and every other row gets a hidden icon and dark grey text. The background
 * resource and divider visibility apply to all rows alike.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.util.ViewHolder;

import java.util.List;

/***
 * 单选词典Adapter
 * 
 */
public class SingleSelectDictAdapter extends BaseAdapter {

	private Context context;
	private List<DictItem> items;
	/**
	 * -1 means nothing is marked; setSelectedPosition redraws so the marker moves at once.
	 */
	private int selectedPosition = -1;
	/**
	 * Holds a resource id, not a colour value; it is passed to setBackgroundResource.
	 */
	private int backgroundColor;
	private boolean showDivider = true;

	public SingleSelectDictAdapter(Context context, List<DictItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setBackgroundColor(int background) {
		this.backgroundColor = background;
	}

	public void setDividerVisible(boolean visible) {
		this.showDivider = visible;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setItems(List<DictItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_dict_item1, parent, false);
		}
		TextView mainTv = (TextView) ViewHolder.findCachedView(view,
				R.id.dict_item_textview);
		final View selIcon = ViewHolder.findCachedView(view, R.id.v_select);
		final TextView divider = (TextView) ViewHolder.findCachedView(view,
				R.id.dict_item_divider);

		// getCount reports 0 for a null list, so rows are only requested once items has been set.
		final DictItem item = items.get(position);
		mainTv.setText(item.name);
		// Both branches set the icon and the colour, so a recycled row never keeps the marker of
		// its previous position.
		if (selectedPosition == position) {
			selIcon.setVisibility(View.VISIBLE);
			mainTv.setTextColor(0xff588af2);
		}else{
			selIcon.setVisibility(View.INVISIBLE);
			mainTv.setTextColor(0xff333333);
		}
		view.setSelected(selectedPosition == position);
		mainTv.setSelected(selectedPosition == position);
		// A white fallback is written back into the field, so it applies to every later row too.
		backgroundColor = backgroundColor == 0 ? R.color.white
				: backgroundColor;
		// Every row gets the background, including the selected one, so a selected row differs
		// only in its icon, text colour and selected state.
		view.setBackgroundResource(backgroundColor);
		if (showDivider) {
			divider.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's space, so row height stays the same whether dividers
			// are shown or not.
			divider.setVisibility(View.INVISIBLE);
		}

		return view;
	}

}
