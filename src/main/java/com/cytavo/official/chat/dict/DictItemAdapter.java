/*
 * Binds a list of DictItem values to rows of layout_dict_item for a ListView, reusing recycled
 * rows and finding child views through ViewHolder.findCachedView. A row's text is highlighted when
 * the item's selectedCount is positive or the row is at selectedPosition. Only the
 * selectedPosition row gets the selected view state and the gray background. MultiLevelDictDialog
 * uses it for its second level.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.util.ViewHolder;

import java.util.List;

public class DictItemAdapter extends BaseAdapter {

	private Context context;

	private List<DictItem> items;

	/**
	 * -1 means no row is marked, and setSelectedPosition(-1) clears the mark.
	 */
	private int selectedPosition = -1;

	private int selectedBackground;

	private int normalBackground;

	private boolean dividerVisible = true;

	public DictItemAdapter(Context context, List<DictItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 设置普通状态下的背景
	 */
	public void setNormalBackground(int bg) {
		this.normalBackground = bg;
	}

	/**
	 * 设置列表项分隔条的可视性
	 */
	public void setDividerVisible(boolean b) {
		this.dividerVisible = b;
	}

	public void setSelectedBackground(int bg) {
		this.selectedBackground = bg;
	}

	/**
	 * Redraws every row, because both the old and the new marked row change.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 */
	public void setItems(List<DictItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so ListView asks getView for no rows and the items.get
		// there is not reached.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow items across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_dict_item, parent, false);
		}

		LinearLayout contentLayout = (LinearLayout) ViewHolder.findCachedView(convertView, R.id.dict_item_ly);
		TextView textView = (TextView) ViewHolder.findCachedView(convertView, R.id.dict_item_textview);
		TextView dividerView = (TextView) ViewHolder.findCachedView(convertView, R.id.dict_item_divider);

		DictItem item = items.get(position);
		textView.setText(item.name);
		boolean isSelected = false;
		// 如果该字典项的选中数量大于0或当前位置被点中
		if (item.selectedCount > 0 || selectedPosition == position) {
			isSelected = true;
		}

		if (isSelected) {
			textView.setTextColor(0xff588af2);
		} else {
			textView.setTextColor(0xff333333);
		}

		convertView.setSelected(selectedPosition == position);
		textView.setSelected(selectedPosition == position);

		// A zero normal background falls back to white.
		if (normalBackground == 0) {
			normalBackground = R.color.white;
		}

		// Only the selectedPosition row gets the gray resource, and every other row is set back to
		// white. This matters because a recycled row may still carry the gray from an earlier
		// position.
		contentLayout.setBackgroundResource(selectedPosition == position ? R.color.dictdialog_bg_gray : R.color.white);

		dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}
}
