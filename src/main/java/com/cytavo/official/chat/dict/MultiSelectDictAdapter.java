/*
 * Backs a list of dictionary rows in which several entries can be marked at once. Each row's text
 * colour and check flag come from the item's enabled flag and its count, so callers show a pick by
 * changing those fields and refreshing the adapter. A separate single highlighted position, set
 * through setSelectedPosition, drives the selected state and the background of the row.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.util.ViewHolder;

import java.util.List;

/***
 * 多选词典Adapter
 * 
 */
public class MultiSelectDictAdapter extends BaseAdapter {

	private Context context;
	private List<DictItem> items;
	/**
	 * -1 means no row is highlighted; setSelectedPosition redraws the list so the new highlight
	 * shows at once.
	 */
	private int selectedPosition = -1;
	private int selectedBackground;
	private int normalBackground;
	private boolean showDivider = true;

	public MultiSelectDictAdapter(Context context, List<DictItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setNormalBackground(int background) {
		this.normalBackground = background;
	}

	public void setDividerVisible(boolean visible) {
		this.showDivider = visible;
	}

	public void setSelectedBackground(int background) {
		this.selectedBackground = background;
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
					R.layout.layout_mult_select_dict_item, parent, false);
		}
		LinearLayout dictLayout = (LinearLayout) ViewHolder.findCachedView(view,R.id.dict_item_ly);
		TextView mainTv = (TextView) ViewHolder.findCachedView(view, R.id.dict_item_textview);
		final ImageView selectFlag = (ImageView) ViewHolder.findCachedView(view, R.id.iv_select_flag);
		final TextView divider = (TextView) ViewHolder.findCachedView(view,R.id.dict_item_divider);
		// getCount reports 0 for a null list, so rows are only requested once items has been set.
		final DictItem item = items.get(position);
		mainTv.setText(item.name);
		// Three looks: enabled with count > 0 gives blue text and a visible flag, enabled with
		// count 0 gives dark grey text and no flag, and disabled gives the gray_comment colour
		// with no flag whatever the count.
		if(item.enabled){
			if(item.count > 0){
				mainTv.setTextColor(0xff588af2);
				selectFlag.setVisibility(View.VISIBLE);
			}else{
				mainTv.setTextColor(0xff333333);
				selectFlag.setVisibility(View.GONE);
			}
		}else{
			mainTv.setTextColor(context.getResources().getColor(R.color.gray_comment));
			selectFlag.setVisibility(View.GONE);
		}

		view.setSelected(selectedPosition == position);
		mainTv.setSelected(selectedPosition == position);
		// The white fallback is written back into the field, so it stays as the default for every
		// later row.
		if(normalBackground ==0){
			normalBackground = R.color.white;
		}
		if (showDivider) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.INVISIBLE);
		}
		// Backgrounds are only changed once a selected background has been given; until then the
		// row layout keeps its own background even if setNormalBackground was called.
		if(selectedBackground !=0){
			dictLayout.setBackgroundResource((selectedPosition == position) ? selectedBackground	: normalBackground);
		}
		return view;
	}

}
