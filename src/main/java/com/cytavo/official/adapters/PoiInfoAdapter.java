/*
 * Lists Baidu map search results as rows showing each PoiInfo's name and address, recycling rows
 * through a ViewHolder kept as the view tag. Empty values and the literal text null both display
 * as empty.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cytavo.official.chat.R;

import java.util.List;

public class PoiInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference and must be non-null, since getCount reads its size.
	 */
	private List<PoiInfo> poiList;
	
	public PoiInfoAdapter(Context context, List<PoiInfo> poiList) {
		this.context = context;
		this.poiList = poiList;
	}
	
	public int getCount() {
		return poiList.size();
	}

	public Object getItem(int position) {
		return poiList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated without a parent; the layout's time view is reused to show the address.
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_jinglievaluate_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PoiInfo info = poiList.get(position);
		// A null entry skips binding entirely, so a recycled row keeps whatever text it showed
		// last.
		if (info != null) {
			if (!TextUtils.isEmpty(info.name) && !info.name.equals("null")) {
				viewHolder.nameView.setText(info.name);
			}else{
				viewHolder.nameView.setText("");
			}
			
			if (!TextUtils.isEmpty(info.address) && !info.address.equals("null")) {
				viewHolder.addressView.setText(info.address);
			}else{
				viewHolder.addressView.setText("");
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		public TextView nameView;
		public TextView addressView;
	}

}
