/*
 * Adapter for the nested validity list under an expanded coupon row: each item is one date string,
 * shown with a position label counted from 1 and the date reformatted by dateFormat. Views are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.cytavo.business.widget.NestListView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

import java.util.List;

/**
 * 子列表（每张券的有效期）adapter
 */
public class ChildAdapter extends BaseAdapter {
	private List<String> mList;

	private LayoutInflater mInflater;

	public ChildAdapter(Context context, List<String> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, as the list has no other key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String s = mList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.djb_item_include_coupon_home, null);
			viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			viewHolder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.tvValidity = (TextView) convertView
					.findViewById(R.id.tv_validity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is shown as the first coupon, so the label reads position + 1.
		viewHolder.tvNumber.setText("第" + (position + 1) + "张");
		
		viewHolder.tvValidity.setText("有效期至" + dateFormat(s));
		return convertView;
	}

	/**
	 * 把 2015-01-02 这样的日期格式转换为 2015年01月02日
	 */
	private String dateFormat(String s) {
		String result = s;
		String[] strings = s.split("-");
		// Any string that does not split into exactly three hyphen-separated parts is returned
		// unchanged, for example one with no hyphen or with four parts.
		if (strings.length == 3) {
			result = strings[0] + "年" + strings[1] + "月" + strings[2] + "日";
		}
		return result;
	}

	class ViewHolder {
		LinearLayout llBg;
		TextView tvNumber;
		TextView tvValidity;
	}
}
