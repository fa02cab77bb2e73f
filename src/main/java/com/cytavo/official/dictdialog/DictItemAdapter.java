/*
 * Backs a list of DictItem rows. Each row shows its name, and the row at the selected position
 * gets the selected state, a different text color and, when a selected background is set, a
 * background swap. setItems and setSelectedPosition both redraw the list, and a null list shows no
 * rows.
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

public class DictItemAdapter extends BaseAdapter {

	private List<DictItem> items;
	private Context context;

	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int selectedPosition = -1;
	/**
	 * 未选中时的背景
	 */
	private int normalBgRes;

	/**
	 * 选中时的背景
	 */
	private int selectedBgRes;

	private boolean showDivider = true;

	public DictItemAdapter(Context context, List<DictItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setNormalBg(int normalBgRes) {
		this.normalBgRes = normalBgRes;
	}

	/**
	 * 设置是否显示条目之间的分隔线
	 * 
	 * @param showDivider
	 */
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	/**
	 * 设置选中的背景图
	 * 
	 * @param resId
	 */
	public void setSelectedBg(int resId) {
		this.selectedBgRes = resId;
	}

	/**
	 * @param selectedPosition
	 *            the selectedPosition to set
	 */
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
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every state below is set on each call and not only for new
		// rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_dict_item, parent, false);
		}
		LinearLayout ly = (LinearLayout) ViewHolderFinder.findCachedView(convertView,
				R.id.dict_item_ly);
		TextView tv = (TextView) ViewHolderFinder.findCachedView(convertView,
				R.id.dict_item_textview);
		TextView dividerTv = (TextView) ViewHolderFinder.findCachedView(convertView,
				R.id.dict_item_divider);

		tv.setText(items.get(position).name);
		convertView.setSelected(selectedPosition == position);
		tv.setSelected(selectedPosition == position);
		tv.setTextColor(selectedPosition == position ? 0xff588af2 : 0xff333333);
		// normalBgRes falls back to white the first time a row is drawn. Backgrounds are only
		// touched when selectedBgRes is set, so setNormalBg alone changes nothing.
		if (normalBgRes == 0) {
			normalBgRes = R.color.white;
		}
		if (selectedBgRes != 0) {
			ly.setBackgroundResource(selectedPosition == position ? selectedBgRes
					: normalBgRes);
		}
		// INVISIBLE keeps the divider's space, so rows keep the same height either way.
		dividerTv.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

}
